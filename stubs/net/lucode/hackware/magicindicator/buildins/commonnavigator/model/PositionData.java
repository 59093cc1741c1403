/* Stand-in for MagicIndicator's PositionData: where a title and its text lie, in the navigator. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentRight;

    public int horizontalCenter() {
        return left + (right - left) / 2;
    }
}
