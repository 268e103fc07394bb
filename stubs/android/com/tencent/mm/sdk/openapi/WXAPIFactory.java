// Stand-in for the WeChat SDK: hands out an IWXAPI that keeps its last request (WeChat is not installed here).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private BaseReq lastRequest;

            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return false;
            }

            @Override
            public BaseReq getLastRequest() {
                return lastRequest;
            }
        };
    }
}
