/*
 * Declares MPObjekt table operations: bulk insert, delete all, count, lookup by sifra returning a
 * list, and full listing.
 */
package com.torvator.matasoftpda.dao;

import com.torvator.matasoftpda.entity.MPObjekt;

import java.util.List;

public interface MPObjektDAO {

    void insertAll (List<MPObjekt> mpObjekti);

    void deleteAll();

    long getCount();

    List<MPObjekt> getKomitObjektPoSifri(String sifra);

    List<MPObjekt> getAll();

}
