// Stand-in for the outside HTTP-access SDK's ConfigEntry (no registry serves that SDK).
package access;

import java.util.Map;

class ConfigEntry {
    // 各结果码的采样率（%）
    Map<Integer, Byte> rates;
    int defaultRate;
}
