/*
 * At startup, points AppLog at a log file in a logs folder under the external files directory, but
 * only when that folder already exists or can be created.
 */
package com.zalratia.pet;

import android.app.Application;

import logging.AppLog;

import java.io.File;

/**
 * 九儿安卓版 - Application
 * 全局初始化日志
 */
public class ZalratiaApp extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        File logDir = new File(getExternalFilesDir(null), "logs");
        if (logDir.exists() || logDir.mkdirs()) {
            AppLog.logFile = new File(logDir, "zalratia_pet.log");
        }
        AppLog.info("九儿安卓版启动初始化完成");
    }
}
