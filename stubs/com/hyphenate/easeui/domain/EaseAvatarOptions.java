/* Stand-in for EaseUI (com.hyphenate.easeui.domain): avatar shape in chat rows (1 round, 2 rounded square). */
package com.hyphenate.easeui.domain;

public class EaseAvatarOptions {
    private int avatarShape;

    public int getAvatarShape() {
        return avatarShape;
    }

    public void setAvatarShape(int avatarShape) {
        this.avatarShape = avatarShape;
    }
}
