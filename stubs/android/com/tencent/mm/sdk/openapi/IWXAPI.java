// Stand-in for the WeChat SDK: registers the app and sends requests to WeChat; getLastRequest shows what was sent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    BaseReq getLastRequest();
}
