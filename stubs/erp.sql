-- Stand-in ERP server's database (see stubs/java/standin/ErpServer.java): tables and a few seed rows.
-- Columns that the app reads by name carry the names of its entity fields. Dates relative to today
-- keep the "today" and "this month" views filled on any day.

-- operators, their devices and tokens
CREATE TABLE operateri (op_user VARCHAR(30) PRIMARY KEY, op_lozinka VARCHAR(30), op_aktiviran INT, op_magacin VARCHAR(2),
  op_menu VARCHAR(10), lo_siffil VARCHAR(2), sr_sifra VARCHAR(5), sr_naziv VARCHAR(60), sr_tim VARCHAR(5), sr_centar VARCHAR(5), sr_izv VARCHAR(5));
INSERT INTO operateri VALUES ('pera', 'pera123', 1, '01', '1', '01', '001', 'Petar Perić', 'T1', 'C1', '1'),
  ('mika', 'mika123', 0, '01', '1', '01', '002', 'Mika Mikić', 'T1', 'C1', '0'),
  ('laza', 'laza123', 1, '02', '1', '02', '003', 'Lazar Lazić', NULL, NULL, '0');
CREATE TABLE uredjaji (ur_deviceid VARCHAR(64) PRIMARY KEY, op_user VARCHAR(30));
CREATE TABLE tokeni (tk_token VARCHAR(64) PRIMARY KEY, op_user VARCHAR(30));

-- the company
CREATE TABLE firma (fr_naziv VARCHAR(60), fr_adresa VARCHAR(60), fr_posta VARCHAR(10), fr_mesto VARCHAR(40), fr_tel VARCHAR(30),
  fr_matbr VARCHAR(20), fr_banka VARCHAR(40), fr_pib VARCHAR(20), fr_email VARCHAR(60));
INSERT INTO firma VALUES ('Trgovina Primer DOO', 'Glavna 1', '21000', 'Novi Sad', '021/111-222', '12345678', '160-0000000012345-67', '100200300', 'office@primer.test');

-- permissions (program -> uslov), read by Fn.getDozvola
CREATE TABLE dozvole (program VARCHAR(40) PRIMARY KEY, uslov VARCHAR(200));
INSERT INTO dozvole VALUES ('PDAFoodObjekti', 'MP02'), ('PDAPopisCena', '1'), ('PDASrednjiIzlaz', '1'), ('PDAUrlSlike', 'http://127.0.0.1/slike/');

-- warehouses and retail objects
CREATE TABLE magacini (mg_sifra VARCHAR(2) PRIMARY KEY, mg_opis VARCHAR(40), mg_tip VARCHAR(2), mg_fil VARCHAR(2));
INSERT INTO magacini VALUES ('01', 'Centralni magacin', 'VP', '01'), ('02', 'Magacin 2', 'VP', '02'), ('10', 'Maloprodaja', 'MP', '01');
CREATE TABLE mpobj (sm_sifra VARCHAR(4) PRIMARY KEY, sm_naziv VARCHAR(40));
INSERT INTO mpobj VALUES ('MP01', 'Prodavnica Centar'), ('MP02', 'Prodavnica Liman'), ('MP03', 'Prodavnica Detelinara');

-- producers, article types, articles, barcodes
CREATE TABLE sifproi (sp_sifra VARCHAR(5) PRIMARY KEY, sp_naziv VARCHAR(40));
INSERT INTO sifproi VALUES ('P01', 'Mlekara Sever'), ('P02', 'Pekara Zrno'), ('P03', '###interni');
CREATE TABLE siftip (st_sifra VARCHAR(5) PRIMARY KEY, st_naziv VARCHAR(40));
INSERT INTO siftip VALUES ('T01', 'Mlečni proizvodi'), ('T02', 'Pekarski proizvodi'), ('T03', 'Meso');
CREATE TABLE roba (ro_sifra VARCHAR(13) PRIMARY KEY, ro_id BIGINT DEFAULT 0, ro_naziv VARCHAR(60), ro_jm VARCHAR(5), ro_magcena DOUBLE DEFAULT 0,
  ro_mpcena DOUBLE DEFAULT 0, ro_kol DOUBLE DEFAULT 0, ro_zaliha DOUBLE DEFAULT 0, ro_siftar VARCHAR(2), ro_proctar DOUBLE DEFAULT 0,
  ro_izlaz VARCHAR(20), ro_izlaz2 VARCHAR(20), ro_fakturisano VARCHAR(20), ro_cekirano VARCHAR(2), ro_tp DOUBLE DEFAULT 0, ro_pak DOUBLE DEFAULT 0,
  ro_tppal DOUBLE DEFAULT 0, ro_plu VARCHAR(10), ro_barkod VARCHAR(13), ro_katbroj VARCHAR(20), ro_magacin VARCHAR(2), ro_koord VARCHAR(20),
  mp_kol DOUBLE, mp_raf VARCHAR(20), mp_jm VARCHAR(5), ro_masa DOUBLE DEFAULT 0, mp_min VARCHAR(10), ro_tip VARCHAR(5), ro_proi VARCHAR(5),
  ro_rabat DOUBLE DEFAULT 0, ro_valuta INT DEFAULT 0, mp_nabavna DOUBLE DEFAULT 0, mp_nabrab DOUBLE DEFAULT 0);
INSERT INTO roba (ro_sifra, ro_id, ro_naziv, ro_jm, ro_magcena, ro_mpcena, ro_zaliha, ro_siftar, ro_proctar, ro_pak, ro_tppal, ro_barkod, ro_katbroj,
  ro_magacin, ro_koord, mp_kol, mp_raf, mp_jm, ro_masa, mp_min, ro_tip, ro_proi, mp_nabavna) VALUES
  ('00001', 1, 'MLEKO 2.8% 1L', 'KOM', 95.00, 119.99, 240, '3', 10, 12, 480, '8600001000010', 'K-001', '01', 'A011', 36, 'R1', 'KOM', 1.03, '10', 'T01', 'P01', 88.00),
  ('00002', 2, 'JOGURT 1.5L', 'KOM', 150.00, 189.99, 120, '3', 10, 6, 300, '8600001000027', 'K-002', '01', 'A012', 18, 'R1', 'KOM', 1.55, '6', 'T01', 'P01', 140.00),
  ('00003', 3, 'HLEB BELI 500G', 'KOM', 60.00, 75.00, 80, '3', 10, 10, 400, '8600002000019', 'K-003', '01', 'B021', 40, 'R2', 'KOM', 0.5, '20', 'T02', 'P02', 55.00),
  ('00004', 4, 'KIFLA', 'KOM', 20.00, 25.00, 300, '3', 10, 50, 2000, '8600002000026', 'K-004', '01', 'B022', 100, 'R2', 'KOM', 0.08, '50', 'T02', 'P02', 18.00),
  ('12345', 5, 'SLANINA NA MERENJE', 'KG', 900.00, 1199.00, 25.5, '3', 10, 1, 100, '2712345000000', 'K-005', '01', 'C011', 4.2, 'R3', 'KG', 1, '2', 'T03', 'P01', 850.00),
  ('00006', 6, 'SIR TRAPIST', 'KG', 1000.00, 1299.00, 12, '3', 10, 1, 80, '2600006000000', 'K-006', '01', 'C012', 3.1, 'R3', 'KG', 1, '1', 'T01', 'P01', 950.00);
CREATE TABLE barkod (bc_barkod VARCHAR(13) PRIMARY KEY, bc_sifart VARCHAR(13), bc_kol DOUBLE DEFAULT 1, bc_aktivan VARCHAR(1), bc_primarni VARCHAR(1));
INSERT INTO barkod VALUES ('8600001000010', '00001', 1, '1', '1'), ('8600001000112', '00001', 12, '1', '0'), ('8600001000027', '00002', 1, '1', '1'),
  ('8600002000019', '00003', 1, '1', '1'), ('8600002000026', '00004', 1, '1', '1'), ('2712345000000', '12345', 1, '1', '1'), ('2600006000000', '00006', 1, '1', '1');

-- customers, their delivery objects and sales conditions
CREATE TABLE komit (km_sifra VARCHAR(5) PRIMARY KEY, km_naziv VARCHAR(60), km_pib VARCHAR(20), km_mbr VARCHAR(20), km_sifobj VARCHAR(5), km_kes VARCHAR(1),
  km_fil VARCHAR(2), km_mesto VARCHAR(40), km_adresa VARCHAR(60), km_telefon1 VARCHAR(30), km_sarad VARCHAR(5), km_kupval VARCHAR(5), km_dobval VARCHAR(5),
  km_tip VARCHAR(2), km_garan1 VARCHAR(20), km_garan2 VARCHAR(20), km_garan3 VARCHAR(20), km_garan4 VARCHAR(20), km_kateg VARCHAR(5), km_delat VARCHAR(5),
  km_email VARCHAR(60), km_blokada INT DEFAULT 0, km_blok_od DATE);
INSERT INTO komit (km_sifra, km_naziv, km_pib, km_mbr, km_sifobj, km_kes, km_fil, km_mesto, km_adresa, km_telefon1, km_sarad, km_kupval, km_tip, km_email, km_blokada, km_blok_od) VALUES
  ('10001', 'MARKET ALFA DOO', '101010101', '20202020', '001', '0', '01', 'Novi Sad', 'Bulevar 10', '021/300-400', '001', '30', 'K', 'alfa@kupac.test', 0, NULL),
  ('10002', 'DISKONT BETA', '102020202', '20303030', '001', '1', '01', 'Beograd', 'Knez Mihailova 5', '011/500-600', '001', '15', 'K', NULL, 1, DATEADD('DAY', -12, CURRENT_DATE)),
  ('10003', 'GAMA TRADE', '103030303', '20404040', '001', '0', '02', 'Subotica', 'Korzo 3', '024/700-800', '003', '45', 'K', 'gama@kupac.test', 0, NULL);
CREATE TABLE mpobjekt (mo_sifkom VARCHAR(5), mo_sifobj VARCHAR(5), mo_adresa VARCHAR(60), mo_mesto VARCHAR(40), PRIMARY KEY (mo_sifkom, mo_sifobj));
INSERT INTO mpobjekt VALUES ('10001', '001', 'Bulevar 10', 'Novi Sad'), ('10001', '002', 'Futoška 22', 'Novi Sad'), ('10002', '001', 'Knez Mihailova 5', 'Beograd'),
  ('10003', '001', 'Korzo 3', 'Subotica');
CREATE TABLE produsl (pu_sifkom VARCHAR(5), pu_siftip VARCHAR(5), pu_rabat DOUBLE DEFAULT 0, pu_valuta INT DEFAULT 0, pu_pomocno VARCHAR(20), PRIMARY KEY (pu_sifkom, pu_siftip));
INSERT INTO produsl VALUES ('10001', 'P01', 5, 30, NULL), ('10001', 'P02', 3, 15, NULL), ('10002', 'P01', 2, 15, NULL), ('10003', '', 4, 45, NULL);

-- documents (header) and their lines; sifdok is the document type, status 1 open, 2 closed
CREATE TABLE dokumenti (dk_id BIGINT AUTO_INCREMENT PRIMARY KEY, dk_sifposl VARCHAR(2), dk_sifdok VARCHAR(2), dk_brojdok VARCHAR(10), dk_datum DATE,
  dk_komit VARCHAR(5), dk_sifobj VARCHAR(5), dk_magacin VARCHAR(2), dk_status VARCHAR(1), dk_sr_sifra VARCHAR(5), dk_napomena VARCHAR(200));
INSERT INTO dokumenti (dk_sifposl, dk_sifdok, dk_brojdok, dk_datum, dk_komit, dk_sifobj, dk_magacin, dk_status, dk_sr_sifra) VALUES
  ('01', '24', '000101', DATEADD('DAY', -40, CURRENT_DATE), '10001', '001', '01', '2', '001'),
  ('01', '24', '000102', DATEADD('DAY', -10, CURRENT_DATE), '10002', '001', '01', '2', '001'),
  ('01', '24', '000103', CURRENT_DATE, '10001', '002', '01', '1', '001'),
  ('01', '24', '000104', CURRENT_DATE, '10003', '001', '01', '1', '003'),
  ('01', '02', '000201', DATEADD('DAY', -3, CURRENT_DATE), '10003', '001', '01', '2', '003'),
  ('01', '1T', '000301', CURRENT_DATE, '10002', '001', '01', '1', '001'),
  ('01', '20', '000302', CURRENT_DATE, '10003', '001', '01', '1', '001');
CREATE TABLE stavke (st_id BIGINT AUTO_INCREMENT PRIMARY KEY, dk_id BIGINT, st_sifra VARCHAR(13), st_kol DOUBLE, st_cena DOUBLE, st_rabat DOUBLE DEFAULT 0);
INSERT INTO stavke (dk_id, st_sifra, st_kol, st_cena, st_rabat) VALUES
  (1, '00001', 24, 95, 5), (1, '00003', 10, 60, 0), (2, '00002', 12, 150, 2), (2, '12345', 3.5, 900, 0),
  (3, '00001', 12, 95, 5), (3, '00004', 50, 20, 0), (3, '12345', 2.25, 900, 0), (4, '00002', 6, 150, 4), (4, '00006', 1.5, 1000, 4),
  (5, '00003', 20, 60, 4), (6, '00001', 48, 88, 0), (6, '00002', 12, 140, 0), (7, '00003', 40, 55, 0), (7, '12345', 5, 850, 0);

-- customers' payments
CREATE TABLE uplate (up_id BIGINT AUTO_INCREMENT PRIMARY KEY, up_komit VARCHAR(5), up_datum DATE, up_iznos DOUBLE, up_opis VARCHAR(60));
INSERT INTO uplate (up_komit, up_datum, up_iznos, up_opis) VALUES
  ('10001', DATEADD('DAY', -20, CURRENT_DATE), 1500, 'Uplata izvod 12'), ('10002', DATEADD('DAY', -5, CURRENT_DATE), 1000, 'Uplata izvod 15'),
  ('10003', DATEADD('DAY', -1, CURRENT_DATE), 500, 'Uplata izvod 16');

-- messages sent through api/mail/send_message
CREATE TABLE poruke (po_id BIGINT AUTO_INCREMENT PRIMARY KEY, op_user VARCHAR(30), po_primalac VARCHAR(200), po_naslov VARCHAR(200), po_tekst CLOB, po_prilog VARCHAR(100));

-- start (main menu download)

-- customers
ALTER TABLE komit ADD COLUMN km_blok_iznos DOUBLE DEFAULT 0;
UPDATE komit SET km_blok_iznos = 48250.50 WHERE km_sifra = '10002';

-- reports
-- branches and teams named in the report filters; a rep of branch 02 with customers, documents and payments
-- in two periods (about five weeks ago and this week); company bank accounts: payments in, payments out
CREATE TABLE poslovnice (ps_sifra VARCHAR(2) PRIMARY KEY, ps_naziv VARCHAR(40));
INSERT INTO poslovnice VALUES ('01', 'Novi Sad'), ('02', 'Subotica');
CREATE TABLE timovi (tm_sifra VARCHAR(5) PRIMARY KEY, tm_naziv VARCHAR(40));
INSERT INTO timovi VALUES ('T1', 'Tim Sever'), ('T2', 'Tim Jug');
INSERT INTO operateri VALUES ('zika', 'zika123', 1, '02', '1', '02', '009', 'Žika Žikić', 'T2', 'C2', '1');
INSERT INTO komit (km_sifra, km_naziv, km_pib, km_sifobj, km_kes, km_fil, km_mesto, km_adresa, km_sarad, km_kupval, km_tip, km_blokada) VALUES
  ('10007', 'MARKET DELTA', '107070707', '001', '0', '02', 'Sombor', 'Venac 7', '009', '30', 'K', 0),
  ('10008', 'EPSILON DOO', '108080808', '001', '0', '02', 'Kikinda', 'Trg 8', '009', '30', 'K', 0);
INSERT INTO dokumenti (dk_sifposl, dk_sifdok, dk_brojdok, dk_datum, dk_komit, dk_sifobj, dk_magacin, dk_status, dk_sr_sifra) VALUES
  ('02', '0D', 'R00001', DATEADD('DAY', -38, CURRENT_DATE), '10007', '001', '02', '2', '009'),
  ('02', '24', 'R00002', DATEADD('DAY', -37, CURRENT_DATE), '10007', '001', '02', '2', '009'),
  ('02', '02', 'R00003', DATEADD('DAY', -36, CURRENT_DATE), '10007', '001', '02', '2', '009'),
  ('02', '02', 'R00004', DATEADD('DAY', -35, CURRENT_DATE), '10008', '001', '02', '2', '009'),
  ('02', '0D', 'R00005', DATEADD('DAY', -2, CURRENT_DATE), '10008', '001', '02', '2', '009'),
  ('02', '24', 'R00006', DATEADD('DAY', -2, CURRENT_DATE), '10008', '001', '02', '2', '009'),
  ('02', '02', 'R00007', DATEADD('DAY', -2, CURRENT_DATE), '10008', '001', '02', '2', '009'),
  ('02', '02', 'R00008', DATEADD('DAY', -1, CURRENT_DATE), '10007', '001', '02', '2', '009');
INSERT INTO stavke (dk_id, st_sifra, st_kol, st_cena, st_rabat)
  SELECT d.dk_id, v.sifra, v.kol, v.cena, v.rabat FROM dokumenti d JOIN (VALUES
    ('R00001', '00001', 10, 95, 0), ('R00001', '00003', 5, 60, 0), ('R00002', '00002', 20, 150, 10),
    ('R00003', '00002', 20, 150, 10), ('R00003', '00004', 10, 20, 0), ('R00004', '00006', 4, 1000, 5),
    ('R00005', '00004', 30, 20, 0), ('R00006', '00001', 12, 95, 0), ('R00007', '00001', 12, 95, 0),
    ('R00007', '12345', 2, 900, 10), ('R00008', '00002', 6, 150, 0)) v (brojdok, sifra, kol, cena, rabat)
  ON d.dk_brojdok = v.brojdok AND d.dk_sr_sifra = '009';
ALTER TABLE uplate ADD COLUMN up_banka VARCHAR(40) DEFAULT 'Banka Intesa';
INSERT INTO uplate (up_komit, up_datum, up_iznos, up_opis, up_banka) VALUES
  ('10007', DATEADD('DAY', -33, CURRENT_DATE), 2000, 'Uplata izvod 9', 'Banka Intesa'),
  ('10008', DATEADD('DAY', -1, CURRENT_DATE), 1000, 'Uplata izvod 17', 'Poštanska štedionica');
CREATE TABLE isplate (is_id BIGINT AUTO_INCREMENT PRIMARY KEY, is_banka VARCHAR(40), is_datum DATE, is_iznos DOUBLE, is_opis VARCHAR(60));
INSERT INTO isplate (is_banka, is_datum, is_iznos, is_opis) VALUES
  ('Banka Intesa', DATEADD('DAY', -20, CURRENT_DATE), 800, 'Mlekara Sever, faktura 55'),
  ('Poštanska štedionica', DATEADD('DAY', -3, CURRENT_DATE), 300, 'Zakup');

-- takings
-- takings of the retail objects (mpobj): per object, day, hour and payment type (G gotovina, K kartica, C ček),
-- with the margin (RUC) of what was sold
CREATE TABLE pazar (pz_id BIGINT AUTO_INCREMENT PRIMARY KEY, pz_objekat VARCHAR(4), pz_datum DATE, pz_sat INT, pz_placanje VARCHAR(1),
  pz_iznos DOUBLE, pz_ruc DOUBLE);
INSERT INTO pazar (pz_objekat, pz_datum, pz_sat, pz_placanje, pz_iznos, pz_ruc) VALUES
  ('MP01', CURRENT_DATE, 8, 'G', 1200.00, 240.00), ('MP01', CURRENT_DATE, 8, 'K', 800.50, 150.00),
  ('MP01', CURRENT_DATE, 9, 'G', 1500.00, 300.00), ('MP01', CURRENT_DATE, 10, 'C', 300.00, 50.00),
  ('MP02', CURRENT_DATE, 8, 'G', 2000.00, 500.00), ('MP02', CURRENT_DATE, 9, 'K', 1000.00, 200.00),
  ('MP03', CURRENT_DATE, 10, 'G', 700.00, 100.00), ('MP03', CURRENT_DATE, 10, 'K', 450.25, 90.00),
  ('MP01', DATEADD('DAY', -1, CURRENT_DATE), 11, 'G', 900.00, 180.00), ('MP02', DATEADD('DAY', -1, CURRENT_DATE), 11, 'K', 1100.00, 250.00),
  ('MP03', DATEADD('DAY', -1, CURRENT_DATE), 12, 'G', 400.00, 60.00),
  ('MP01', DATEADD('DAY', -3, CURRENT_DATE), 9, 'G', 650.00, 120.00), ('MP03', DATEADD('DAY', -3, CURRENT_DATE), 9, 'K', 350.00, 70.00),
  ('MP01', DATEADD('YEAR', -1, CURRENT_DATE), 9, 'G', 1000.00, 200.00), ('MP02', DATEADD('YEAR', -1, CURRENT_DATE), 9, 'G', 2500.00, 400.00),
  ('MP03', DATEADD('YEAR', -1, CURRENT_DATE), 10, 'K', 1200.00, 180.00);

-- deliveries
CREATE TABLE dostavljaci (dv_sifra VARCHAR(3) PRIMARY KEY, dv_naziv VARCHAR(40));
INSERT INTO dostavljaci VALUES ('001', 'Petar Perić'), ('003', 'Lazar Lazić');
-- do_status 0 open, 1 delivered; do_storno 1 cancelled, 2 forgotten; times ordered (a), picked up (b), delivered (c)
CREATE TABLE dostave (do_id BIGINT AUTO_INCREMENT PRIMARY KEY, do_sifposl VARCHAR(2), do_sifdok VARCHAR(2), do_brojdok VARCHAR(10), do_datum DATE,
  do_iznos DOUBLE, do_status VARCHAR(1), do_storno VARCHAR(1) DEFAULT '0', do_adresa VARCHAR(80), do_koordinata VARCHAR(40), do_sifdo VARCHAR(3),
  do_ta TIMESTAMP, do_tb TIMESTAMP, do_tc TIMESTAMP);
INSERT INTO dostave (do_sifposl, do_sifdok, do_brojdok, do_datum, do_iznos, do_status, do_storno, do_adresa, do_sifdo, do_ta, do_tb, do_tc) VALUES
  ('01', '0D', '500001', CURRENT_DATE, 2450.50, '0', '0', 'Bulevar 10, Novi Sad', '001', DATEADD('MINUTE', -90, CURRENT_TIMESTAMP), DATEADD('MINUTE', -60, CURRENT_TIMESTAMP), NULL),
  ('01', '0D', '500002', CURRENT_DATE, 1200.00, '0', '0', 'Futoška 22, Novi Sad', '001', DATEADD('MINUTE', -50, CURRENT_TIMESTAMP), NULL, NULL),
  ('01', '0D', '500003', CURRENT_DATE, 3100.00, '0', '0', 'Korzo 3, Subotica', '003', DATEADD('MINUTE', -40, CURRENT_TIMESTAMP), DATEADD('MINUTE', -20, CURRENT_TIMESTAMP), NULL),
  ('01', '0D', '500004', CURRENT_DATE, 800.00, '1', '0', 'Bulevar 10, Novi Sad', '001', DATEADD('MINUTE', 480, CAST(CURRENT_DATE AS TIMESTAMP)), DATEADD('MINUTE', 500, CAST(CURRENT_DATE AS TIMESTAMP)), DATEADD('MINUTE', 530, CAST(CURRENT_DATE AS TIMESTAMP))),
  ('01', '0D', '500005', CURRENT_DATE, 650.00, '0', '1', 'Knez Mihailova 5, Beograd', NULL, DATEADD('MINUTE', -30, CURRENT_TIMESTAMP), NULL, NULL),
  ('01', '0D', '499001', DATEADD('DAY', -1, CURRENT_DATE), 1000.00, '1', '0', 'Bulevar 10, Novi Sad', '001', DATEADD('MINUTE', 540, CAST(DATEADD('DAY', -1, CURRENT_DATE) AS TIMESTAMP)), DATEADD('MINUTE', 550, CAST(DATEADD('DAY', -1, CURRENT_DATE) AS TIMESTAMP)), DATEADD('MINUTE', 580, CAST(DATEADD('DAY', -1, CURRENT_DATE) AS TIMESTAMP))),
  ('01', '0D', '499002', DATEADD('DAY', -1, CURRENT_DATE), 2000.00, '1', '0', 'Korzo 3, Subotica', '003', DATEADD('MINUTE', 600, CAST(DATEADD('DAY', -1, CURRENT_DATE) AS TIMESTAMP)), DATEADD('MINUTE', 630, CAST(DATEADD('DAY', -1, CURRENT_DATE) AS TIMESTAMP)), DATEADD('MINUTE', 690, CAST(DATEADD('DAY', -1, CURRENT_DATE) AS TIMESTAMP))),
  ('01', '0D', '499003', DATEADD('DAY', -1, CURRENT_DATE), 3000.00, '1', '0', 'Futoška 22, Novi Sad', '003', DATEADD('MINUTE', 720, CAST(DATEADD('DAY', -1, CURRENT_DATE) AS TIMESTAMP)), DATEADD('MINUTE', 740, CAST(DATEADD('DAY', -1, CURRENT_DATE) AS TIMESTAMP)), DATEADD('MINUTE', 780, CAST(DATEADD('DAY', -1, CURRENT_DATE) AS TIMESTAMP)));

-- goods issue and receipt
-- picking/receipt state of a document: dk_rd_status '2' open, '3' closed by the PDA; dk_cekiranje the device that locked it;
-- dk_temp1 the picker who closed it; dk_ruta/dk_ruta_red the delivery route and the order in it
ALTER TABLE dokumenti ADD COLUMN dk_rd_status VARCHAR(1) DEFAULT '2';
ALTER TABLE dokumenti ADD COLUMN dk_cekiranje VARCHAR(64);
ALTER TABLE dokumenti ADD COLUMN dk_temp1 VARCHAR(100);
ALTER TABLE dokumenti ADD COLUMN dk_ruta VARCHAR(5);
ALTER TABLE dokumenti ADD COLUMN dk_ruta_red INT;
ALTER TABLE dokumenti ADD COLUMN dk_pocetak TIMESTAMP;
ALTER TABLE dokumenti ADD COLUMN dk_veznidok VARCHAR(30);
-- per line: its warehouse (NULL = the document's), issued and received quantities in thousandths, pallet, picker, ordinal, check mark
ALTER TABLE stavke ADD COLUMN st_magacin VARCHAR(2);
ALTER TABLE stavke ADD COLUMN st_izdato BIGINT;
ALTER TABLE stavke ADD COLUMN st_paleta VARCHAR(5);
ALTER TABLE stavke ADD COLUMN st_odvajac VARCHAR(5);
ALTER TABLE stavke ADD COLUMN st_primljeno BIGINT;
ALTER TABLE stavke ADD COLUMN st_fakturisano BIGINT;
ALTER TABLE stavke ADD COLUMN st_rbr VARCHAR(10);
ALTER TABLE stavke ADD COLUMN st_cekirano VARCHAR(1);
CREATE TABLE rute (ru_sifra VARCHAR(5) PRIMARY KEY, ru_naziv VARCHAR(40));
INSERT INTO rute VALUES ('R1', 'Novi Sad'), ('R2', 'Subotica');
CREATE TABLE odvajaci (so_sifra VARCHAR(5) PRIMARY KEY, so_ime VARCHAR(30), so_prezime VARCHAR(30), so_lozinka VARCHAR(10));
INSERT INTO odvajaci VALUES ('01', 'Marko', 'Marković', '1234'), ('02', 'Jovan', 'Jovanović', '5678');
INSERT INTO dokumenti (dk_sifposl, dk_sifdok, dk_brojdok, dk_datum, dk_komit, dk_sifobj, dk_magacin, dk_status, dk_sr_sifra) VALUES
  ('01', '0C', '000105', CURRENT_DATE, '10001', '001', '01', '1', '001'),
  ('01', '1R', '000401', CURRENT_DATE, NULL, 'MP02', '01', '1', '001');
INSERT INTO stavke (dk_id, st_sifra, st_kol, st_cena) SELECT dk_id, '00003', 15, 60 FROM dokumenti WHERE dk_sifdok = '0C' AND dk_brojdok = '000105';
INSERT INTO stavke (dk_id, st_sifra, st_kol, st_cena) SELECT dk_id, '00001', 24, 88 FROM dokumenti WHERE dk_sifdok = '1R' AND dk_brojdok = '000401';
INSERT INTO stavke (dk_id, st_sifra, st_kol, st_cena) SELECT dk_id, '00006', 2.5, 950 FROM dokumenti WHERE dk_sifdok = '1R' AND dk_brojdok = '000401';
UPDATE dokumenti SET dk_ruta = 'R1', dk_ruta_red = 1 WHERE dk_sifdok = '24' AND dk_brojdok = '000103';
UPDATE dokumenti SET dk_ruta = 'R2', dk_ruta_red = 1 WHERE dk_sifdok = '24' AND dk_brojdok = '000104';
UPDATE stavke SET st_magacin = '02' WHERE st_sifra = '00006' AND dk_id = (SELECT dk_id FROM dokumenti WHERE dk_sifdok = '24' AND dk_brojdok = '000104');
MERGE INTO dozvole KEY (program) VALUES ('PDAIzlazZatvara', '1'), ('PDACekiranjeKontrola', '1');


-- labels
-- shelf labels marked for printing (api/roba/set_markica_izlog) and the articles on reversal (api/predpr/revers/*)
CREATE TABLE markice (mk_id BIGINT AUTO_INCREMENT PRIMARY KEY, mk_sifra VARCHAR(13), op_user VARCHAR(30), mk_vreme TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE revers (rv_sifra VARCHAR(13) PRIMARY KEY, rv_kol DOUBLE, op_user VARCHAR(30));
INSERT INTO revers VALUES ('00003', 5, 'pera'), ('00006', 1.5, 'pera');

-- counts
-- counts and requisitions sent through api/predpr/popis_upis (pp_sifdok 26/04/0H counts, 24/0C/... requisitions)
CREATE TABLE popis (pp_id BIGINT AUTO_INCREMENT PRIMARY KEY, pp_sifdok VARCHAR(2), pp_mpo VARCHAR(5), pp_dob VARCHAR(5), pp_sifra VARCHAR(13),
  pp_kol DOUBLE, pp_cena DOUBLE, op_user VARCHAR(30), pp_vreme TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
-- shelf control: requisitions from the warehouse, write-offs, price labels to print
CREATE TABLE trebovanje (tr_id BIGINT AUTO_INCREMENT PRIMARY KEY, tr_sifra VARCHAR(13), tr_kol INT, op_user VARCHAR(30), tr_vreme TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE otpis (ot_id BIGINT AUTO_INCREMENT PRIMARY KEY, ot_magacin VARCHAR(4), ot_sifra VARCHAR(13), ot_kol DOUBLE, op_user VARCHAR(30), ot_vreme TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE markice_mp (mm_id BIGINT AUTO_INCREMENT PRIMARY KEY, mm_magacin VARCHAR(4), mm_sifra VARCHAR(13), mm_mpcena DOUBLE, op_user VARCHAR(30), mm_vreme TIMESTAMP DEFAULT CURRENT_TIMESTAMP);

-- field sales
-- lines of orders sent from the phone keep their VAT rate, payment term (days) and unit mass (kg)
ALTER TABLE stavke ADD COLUMN IF NOT EXISTS st_proctar DOUBLE DEFAULT 0;
ALTER TABLE stavke ADD COLUMN IF NOT EXISTS st_pon VARCHAR(5);
ALTER TABLE stavke ADD COLUMN IF NOT EXISTS st_masa DOUBLE DEFAULT 0;
-- an earlier field-sales order (invoice) of salesperson 001
INSERT INTO dokumenti (dk_sifposl, dk_sifdok, dk_brojdok, dk_datum, dk_komit, dk_sifobj, dk_magacin, dk_status, dk_sr_sifra, dk_napomena) VALUES
  ('01', '0D', '800001', DATEADD('DAY', -3, CURRENT_DATE), '10002', '001', '01', '2', '001', 'Isporuka ujutru');
INSERT INTO stavke (dk_id, st_sifra, st_kol, st_cena, st_rabat, st_proctar, st_pon, st_masa)
  SELECT dk_id, '00002', 6, 150, 2, 10, '15', 1.55 FROM dokumenti WHERE dk_sifdok = '0D' AND dk_brojdok = '800001';
INSERT INTO stavke (dk_id, st_sifra, st_kol, st_cena, st_rabat, st_proctar, st_pon, st_masa)
  SELECT dk_id, '00004', 40, 20, 0, 10, '15', 0.08 FROM dokumenti WHERE dk_sifdok = '0D' AND dk_brojdok = '800001';
