// Stand-in for the WeChat SDK: the content carried by a WXMediaMessage.
package com.tencent.mm.sdk.modelmsg;

public interface IMediaObject {
}
