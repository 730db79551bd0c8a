/*
 * Stand-in for the config center, another app (com.dalrira.configcenter) that cannot be had. Its
 * binder is an IConfigService.Stub, so calls arrive with the descriptor, codes and parcel order the
 * app's proxy writes. register() answers at once with the operation config of the requested api
 * filters, read from the stub backend's data file (stubs/backend/catalogue.json, "operation"),
 * each as JSON text; "{base}" in it becomes the setting easybuy.api.base.
 */
package com.dalrira.configcenter;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalrira.configcenter.proxy.RequestInfo;
import com.dalrira.configcenter.proxy.internal.IConfigService;
import com.dalrira.configcenter.proxy.internal.IConfigStateListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ConfigCenterService extends Service {
    private static final String DATA = "stubs/backend/catalogue.json";

    private final IConfigService.Stub mBinder = new IConfigService.Stub() {
        @Override
        public void register(RequestInfo info, IConfigStateListener listener) throws RemoteException {
            listener.onConfigChanged(config(info.getApiFilters()));
        }

        @Override
        public void unregister(IConfigStateListener listener) {
        }

        @Override
        public void updateRequestInfo(RequestInfo info) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private static Bundle config(Bundle apiFilters) throws RemoteException {
        JsonObject operation;
        try {
            operation = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)),
                    StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("operation");
        } catch (IOException e) {
            throw new RemoteException(e.toString());
        }
        Bundle answer = new Bundle();
        for (String api : apiFilters.keySet()) {
            JsonElement value = operation.get(api);
            if (value != null) {
                answer.putString(api, value.toString().replace("{base}", System.getProperty("easybuy.api.base", "")));
            }
        }
        return answer;
    }
}
