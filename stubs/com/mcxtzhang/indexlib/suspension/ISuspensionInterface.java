/* Stand-in for indexlib's ISuspensionInterface: a row that belongs to a titled section. */
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
