// Stand-in for the outside HTTP-access SDK's AccessConfigHolder (no registry serves that SDK).
package access;

class AccessConfigHolder {
    // 下发的采样配置，没有时全部上报
    ConfigEntry config;

    ConfigEntry getConfig() { return config; }
}
