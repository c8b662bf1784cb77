package com.talrenix.qianshanjy;

import android.content.Context;

import com.talrenix.qianshanjy.server.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.config3.AppConfig;

/**
 * Starts the stand-in server on 127.0.0.1 and points the app at it through its own server setting:
 * the serverConfig/serverAdd preference that ServerConfigDialog writes and App reads back at start,
 * and the AppConfig.serverAddress that requests read.
 */
public final class AppServer {
    private AppServer() {
    }

    public static StubServer start() throws IOException {
        StubServer server = StubServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("serverConfig", Context.MODE_PRIVATE)
                .edit().putString("serverAdd", server.baseUrl()).commit();
        AppConfig.serverAddress = server.baseUrl();
        return server;
    }
}
