/* Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): client options; the rest server is the
 * replacement server that relays chat (the address the app logs in to). Options about push,
 * receipts, invitations and chat rooms have no counterpart in the stand-in and are accepted as set. */
package com.hyphenate.chat;

public class EMOptions {
    private String restServer;
    private boolean autoDownloadThumbnail = true;
    private boolean deleteMessagesAsExitGroup = true;

    public void setRestServer(String restServer) {
        this.restServer = restServer;
    }

    public String getRestServer() {
        return restServer;
    }

    public void setAutoDownloadThumbnail(boolean autoDownload) {
        autoDownloadThumbnail = autoDownload;
    }

    public boolean getAutodownloadThumbnail() {
        return autoDownloadThumbnail;
    }

    public void setDeleteMessagesAsExitGroup(boolean delete) {
        deleteMessagesAsExitGroup = delete;
    }

    public boolean isDeleteMessagesAsExitGroup() {
        return deleteMessagesAsExitGroup;
    }

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }

    public void setRequireDeliveryAck(boolean value) {
    }

    public void setMipushConfig(String appId, String appKey) {
    }

    public void allowChatroomOwnerLeave(boolean value) {
    }

    /** The stand-in's server puts invited members into a group at once. */
    public void setAutoAcceptGroupInvitation(boolean value) {
    }

    /** Attachments always go through the IM server. */
    public void setAutoTransferMessageAttachments(boolean value) {
    }
}
