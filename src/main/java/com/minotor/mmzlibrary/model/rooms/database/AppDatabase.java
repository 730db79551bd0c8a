/*
 * Gives the library one shared Room database, built on first request, through which callers reach
 * the template DAO.
 */
package com.minotor.mmzlibrary.model.rooms.database;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.minotor.mmzlibrary.model.rooms.dao.TemplateDao;

/**
 * The library's template store (file mmz_template). Main-thread queries are allowed, because the
 * shop browser reads its templates in onCreate.
 */
public abstract class AppDatabase extends RoomDatabase {
    static final String DATABASE_NAME = "mmz_template";

    private static volatile AppDatabase sInstance;

    public abstract TemplateDao templateDao();

    public static AppDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    // The application context is used so the instance, kept for the process's
                    // life, holds no activity alive; the second null check inside the lock stops
                    // two threads from each building a database.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sInstance;
    }
}
