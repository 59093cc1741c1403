// Stand-in for Baidu's BaiduMapOptions: the app sets none of its options.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
