/*
 * Declares the app's Room database: schema version 1, one abstract getter per DAO, and a single
 * instance kept for the whole process. Code reaches every table through getAppDatabase and then a
 * DAO getter. Room supplies the concrete subclass that implements those getters.
 */
package com.torvator.matasoftpda.controller;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.torvator.matasoftpda.dao.BarkodDAO;
import com.torvator.matasoftpda.dao.DozvoleDAO;
import com.torvator.matasoftpda.dao.KomitDAO;
import com.torvator.matasoftpda.dao.MPObjektDAO;
import com.torvator.matasoftpda.dao.PredprDAO;
import com.torvator.matasoftpda.dao.ProdUslDAO;
import com.torvator.matasoftpda.dao.RobaDAO;
import com.torvator.matasoftpda.dao.SifProiDAO;
import com.torvator.matasoftpda.dao.SifTipDAO;
import com.torvator.matasoftpda.dao.VbrPromDAO;
import com.torvator.matasoftpda.entity.Komit;

@Database(entities = {Komit.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase INSTANCE;

    public abstract BarkodDAO barkodDAO();

    public abstract DozvoleDAO dozvoleDAO();

    public abstract KomitDAO komitDAO();

    public abstract MPObjektDAO komitObjekatDAO();

    public abstract PredprDAO predprDAO();

    public abstract ProdUslDAO prodUslDAO();

    public abstract RobaDAO robaDAO();

    public abstract SifProiDAO sifProiDAO();

    public abstract SifTipDAO sifTipDAO();

    public abstract VbrPromDAO vbrPromDAO();

    // Synchronized so that two threads calling at the same time cannot build two databases. The
    // application context keeps the instance from holding on to an activity. After the first call,
    // the context argument is ignored, and the file name stays "matasoftpda".
    public static synchronized AppDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "matasoftpda").build();
        }
        return INSTANCE;
    }
}
