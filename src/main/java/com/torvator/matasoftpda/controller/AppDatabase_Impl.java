/*
 * Concrete Room database behind AppDatabase. It builds the SQLite open helper whose delegate
 * creates the ten tables and starts invalidation tracking when the database opens. It also creates
 * one DAO implementation per getter, lazily. Room calls createOpenHelper and
 * createInvalidationTracker while it initialises the database. TABLES is the one list shared by
 * dropAllTables, the invalidation tracker and clearAllTables, so a table added to createAllTables
 * must be added there too.
 */
package com.torvator.matasoftpda.controller;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.torvator.matasoftpda.dao.BarkodDAO;
import com.torvator.matasoftpda.dao.BarkodDAO_Impl;
import com.torvator.matasoftpda.dao.DozvoleDAO;
import com.torvator.matasoftpda.dao.DozvoleDAO_Impl;
import com.torvator.matasoftpda.dao.KomitDAO;
import com.torvator.matasoftpda.dao.KomitDAO_Impl;
import com.torvator.matasoftpda.dao.MPObjektDAO;
import com.torvator.matasoftpda.dao.MPObjektDAO_Impl;
import com.torvator.matasoftpda.dao.PredprDAO;
import com.torvator.matasoftpda.dao.PredprDAO_Impl;
import com.torvator.matasoftpda.dao.ProdUslDAO;
import com.torvator.matasoftpda.dao.ProdUslDAO_Impl;
import com.torvator.matasoftpda.dao.RobaDAO;
import com.torvator.matasoftpda.dao.RobaDAO_Impl;
import com.torvator.matasoftpda.dao.SifProiDAO;
import com.torvator.matasoftpda.dao.SifProiDAO_Impl;
import com.torvator.matasoftpda.dao.SifTipDAO;
import com.torvator.matasoftpda.dao.SifTipDAO_Impl;
import com.torvator.matasoftpda.dao.VbrPromDAO;
import com.torvator.matasoftpda.dao.VbrPromDAO_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The database Room opens for AppDatabase, written by hand in the form of the checked-in DAO impls:
 * it creates the tables whose columns those impls read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Must name every table that createAllTables creates. A table left out here would survive drops
  // and clears and would not notify observers.
  private static final String[] TABLES = {"Barkod", "Dozvole", "Komit", "MPObjekt", "Predpr", "ProdUsl", "Roba", "SifProi", "SifTip", "VbrProm"};

  // Each DAO field is set at most once by its getter. volatile makes the finished object visible
  // to threads that read the field without taking the lock.
  private volatile BarkodDAO _barkodDAO;
  private volatile DozvoleDAO _dozvoleDAO;
  private volatile KomitDAO _komitDAO;
  private volatile MPObjektDAO _komitObjekatDAO;
  private volatile PredprDAO _predprDAO;
  private volatile ProdUslDAO _prodUslDAO;
  private volatile RobaDAO _robaDAO;
  private volatile SifProiDAO _sifProiDAO;
  private volatile SifTipDAO _sifTipDAO;
  private volatile VbrPromDAO _vbrPromDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 is given to the delegate. RoomOpenHelper compares it with the version
    // stored in the database file when it opens it.
    final RoomOpenHelper.Delegate _delegate = new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes a repeated create do nothing for tables already present. A column
        // declared REAL NOT NULL rejects null, so an insert must always bind a number there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Barkod` (`bc_barkod` TEXT, `bc_sifart` TEXT, `bc_kol` REAL NOT NULL, `bc_aktivan` TEXT, `bc_primarni` TEXT, PRIMARY KEY(`bc_barkod`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Dozvole` (`program` TEXT, `uslov` TEXT, PRIMARY KEY(`program`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Komit` (`km_sifra` TEXT NOT NULL, `km_naziv` TEXT, `km_pib` TEXT, `km_mbr` TEXT, `km_sifobj` TEXT, `km_kes` TEXT, `km_fil` TEXT, `km_mesto` TEXT, `km_adresa` TEXT, `km_telefon1` TEXT, `km_sarad` TEXT, `km_kupval` TEXT, `km_dobval` TEXT, `km_tip` TEXT, `km_garan1` TEXT, `km_garan2` TEXT, `km_garan3` TEXT, `km_garan4` TEXT, `km_kateg` TEXT, `km_delat` TEXT, `km_email` TEXT, PRIMARY KEY(`km_sifra`))");
        // MPObjekt uses a composite key, so uniqueness applies to the pair (mo_sifkom, mo_sifobj).
        // The same mo_sifkom may appear with different mo_sifobj values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MPObjekt` (`mo_sifkom` TEXT, `mo_sifobj` TEXT, `mo_adresa` TEXT, `mo_mesto` TEXT, PRIMARY KEY(`mo_sifkom`, `mo_sifobj`))");
        // Predpr is the only table with an INTEGER AUTOINCREMENT key. SQLite assigns id on insert
        // and never reuses the id of a deleted row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Predpr` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sifra` TEXT, `kolicina` REAL NOT NULL, `ppr_mpo` TEXT, `ppr_dob` TEXT, `ppr_sifdok` TEXT, `ppr_brrac` TEXT)");
        // The key is the pair (pu_sifkom, pu_siftip), so there is at most one row per combination
        // of these two values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProdUsl` (`pu_sifkom` TEXT, `pu_siftip` TEXT, `pu_rabat` REAL NOT NULL, `pu_valuta` INTEGER NOT NULL, `pu_pomocno` TEXT, PRIMARY KEY(`pu_sifkom`, `pu_siftip`))");
        // mp_kol is the only numeric Roba column without NOT NULL, so it alone may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Roba` (`ro_sifra` TEXT, `ro_id` INTEGER NOT NULL, `ro_naziv` TEXT, `ro_jm` TEXT, `ro_magcena` REAL NOT NULL, `ro_mpcena` REAL NOT NULL, `ro_kol` REAL NOT NULL, `ro_zaliha` REAL NOT NULL, `ro_siftar` TEXT, `ro_proctar` REAL NOT NULL, `ro_izlaz` TEXT, `ro_izlaz2` TEXT, `ro_fakturisano` TEXT, `ro_cekirano` TEXT, `ro_tp` REAL NOT NULL, `ro_pak` REAL NOT NULL, `ro_tppal` REAL NOT NULL, `ro_plu` TEXT, `ro_barkod` TEXT, `ro_katbroj` TEXT, `ro_magacin` TEXT, `ro_koord` TEXT, `mp_kol` REAL, `mp_raf` TEXT, `mp_jm` TEXT, `ro_masa` REAL NOT NULL, `mp_min` TEXT, `ro_tip` TEXT, `ro_proi` TEXT, `ro_rabat` REAL NOT NULL, `ro_valuta` INTEGER NOT NULL, `mp_nabavna` REAL NOT NULL, `mp_nabrab` REAL NOT NULL, PRIMARY KEY(`ro_sifra`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SifProi` (`sp_sifra` TEXT, `sp_naziv` TEXT, PRIMARY KEY(`sp_sifra`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SifTip` (`st_sifra` TEXT, `st_naziv` TEXT, PRIMARY KEY(`st_sifra`))");
        // The key spans four columns (vp_sifposl, vp_sifdok, vp_brojdok, vp_sifra). Two rows clash
        // only when all four values match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VbrProm` (`vp_sifposl` TEXT, `vp_sifdok` TEXT, `vp_brojdok` TEXT, `vp_sifra` TEXT, `vp_status` TEXT, `vp_magacin` TEXT, `vp_kom` TEXT, `vp_sifmpob` TEXT, `vp_kol` REAL NOT NULL, `vp_magcena` REAL NOT NULL, `vp_rabat` REAL NOT NULL, `vp_marza` REAL NOT NULL, `vp_masa` REAL NOT NULL, `vp_siftar` TEXT, `vp_proctar` REAL NOT NULL, `vp_pon` TEXT, `vp_osp` TEXT, `vp_procena` REAL NOT NULL, `vp_lice` TEXT, `vp_vreme` TEXT, `vp_dan` TEXT, `vp_datum` TEXT, `vp_prenos` TEXT, `vp_paleta` TEXT, `vp_vred` REAL NOT NULL, `vp_pomocno1` TEXT, `vp_pomocno2` TEXT, `vp_pomocno3` TEXT, `vp_pomocno4` TEXT, `vp_napomena` TEXT, PRIMARY KEY(`vp_sifposl`, `vp_sifdok`, `vp_brojdok`, `vp_sifra`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops in TABLES order. IF EXISTS skips any table that is not there instead of failing.
        for (String _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored before the invalidation tracker is initialised on that
        // same connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Reports the schema as valid without comparing any table to the columns above, so opening
        // never fails on a column mismatch.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    };
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(new RoomOpenHelper(configuration, _delegate, "matasoftpda-1", "matasoftpda-1"))
        .build();
    // The helper comes from the factory in Room's configuration, so any factory set on the
    // database builder is used.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No view or shadow-table mappings are given. The tracker watches the ten names in TABLES and
    // notifies observers after writes to them.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because deleting from every table is blocking I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction. If any DELETE throws, setTransactionSuccessful is
      // skipped and endTransaction in finally rolls every delete back.
      super.beginTransaction();
      for (String _table : TABLES) {
        // DELETE FROM removes rows but keeps the tables. It does not reset Predpr's AUTOINCREMENT
        // counter, so new ids continue after the highest one used.
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO implementation reports the type converters it needs. Room checks these against the
    // converters supplied to the database builder.
    _typeConvertersMap.put(BarkodDAO.class, BarkodDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(DozvoleDAO.class, DozvoleDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(KomitDAO.class, KomitDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(MPObjektDAO.class, MPObjektDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(PredprDAO.class, PredprDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProdUslDAO.class, ProdUslDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(RobaDAO.class, RobaDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SifProiDAO.class, SifProiDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SifTipDAO.class, SifTipDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(VbrPromDAO.class, VbrPromDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public BarkodDAO barkodDAO() {
    // Double-checked locking. The first null check keeps later calls from taking the lock. The
    // check inside the lock stops two threads that both saw null from building two instances.
    // Every DAO getter below follows this pattern.
    if (_barkodDAO == null) {
      synchronized (this) {
        if (_barkodDAO == null) {
          _barkodDAO = new BarkodDAO_Impl(this);
        }
      }
    }
    return _barkodDAO;
  }

  @Override
  public DozvoleDAO dozvoleDAO() {
    if (_dozvoleDAO == null) {
      synchronized (this) {
        if (_dozvoleDAO == null) {
          _dozvoleDAO = new DozvoleDAO_Impl(this);
        }
      }
    }
    return _dozvoleDAO;
  }

  @Override
  public KomitDAO komitDAO() {
    if (_komitDAO == null) {
      synchronized (this) {
        if (_komitDAO == null) {
          _komitDAO = new KomitDAO_Impl(this);
        }
      }
    }
    return _komitDAO;
  }

  @Override
  public MPObjektDAO komitObjekatDAO() {
    if (_komitObjekatDAO == null) {
      synchronized (this) {
        if (_komitObjekatDAO == null) {
          // The getter named komitObjekatDAO serves the MPObjekt table through MPObjektDAO_Impl.
          _komitObjekatDAO = new MPObjektDAO_Impl(this);
        }
      }
    }
    return _komitObjekatDAO;
  }

  @Override
  public PredprDAO predprDAO() {
    if (_predprDAO == null) {
      synchronized (this) {
        if (_predprDAO == null) {
          _predprDAO = new PredprDAO_Impl(this);
        }
      }
    }
    return _predprDAO;
  }

  @Override
  public ProdUslDAO prodUslDAO() {
    if (_prodUslDAO == null) {
      synchronized (this) {
        if (_prodUslDAO == null) {
          _prodUslDAO = new ProdUslDAO_Impl(this);
        }
      }
    }
    return _prodUslDAO;
  }

  @Override
  public RobaDAO robaDAO() {
    if (_robaDAO == null) {
      synchronized (this) {
        if (_robaDAO == null) {
          _robaDAO = new RobaDAO_Impl(this);
        }
      }
    }
    return _robaDAO;
  }

  @Override
  public SifProiDAO sifProiDAO() {
    if (_sifProiDAO == null) {
      synchronized (this) {
        if (_sifProiDAO == null) {
          _sifProiDAO = new SifProiDAO_Impl(this);
        }
      }
    }
    return _sifProiDAO;
  }

  @Override
  public SifTipDAO sifTipDAO() {
    if (_sifTipDAO == null) {
      synchronized (this) {
        if (_sifTipDAO == null) {
          _sifTipDAO = new SifTipDAO_Impl(this);
        }
      }
    }
    return _sifTipDAO;
  }

  @Override
  public VbrPromDAO vbrPromDAO() {
    if (_vbrPromDAO == null) {
      synchronized (this) {
        if (_vbrPromDAO == null) {
          _vbrPromDAO = new VbrPromDAO_Impl(this);
        }
      }
    }
    return _vbrPromDAO;
  }
}
