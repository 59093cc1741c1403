/* Replacement for the app's backend server (which can't be had): the plain HTML pages it serves to the app's
 * WebViews (Work home, todo, notice, a form using the window.talmelia bridge, privacy, expired-session page), and the
 * PC login page showing a web-login QR code's text. */
package server;

import java.util.List;

final class Pages {
    private Pages() {
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    static String esc(String s) {
        return ReplacementServer.nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String links(List<String[]> items) {
        StringBuilder sb = new StringBuilder("<ul>");
        for (String[] i : items) sb.append("<li><a href=\"").append(esc(i[0])).append("\">").append(esc(i[1])).append("</a></li>");
        return sb.append(items.isEmpty() ? "<li>无</li>" : "").append("</ul>").toString();
    }

    /** Shown for any page asked without a known session; the app looks for the marker haosi_login_page. */
    static String login() {
        return page("登录", "<div id=\"haosi_login_page\">登录已过期，请重新登录</div>");
    }

    static String webLogin(String qrText, String webId, String confirmedBy) {
        return page("网页登录", "<p>用手机扫描二维码，其内容：</p><pre>" + esc(qrText) + "</pre><p>"
                + (confirmedBy == null ? "等待手机确认" : "已确认登录：" + esc(confirmedBy))
                + "</p><a href=\"/pc/codelogin!qrcode.mdo?webId=" + esc(webId) + "\">刷新</a>");
    }

    static String privacy() {
        return page("隐私政策", "<h3>隐私政策</h3><p>本应用仅为提供办公服务收集您的账号、联系方式、位置（签到时）和您上传的文件，"
                + "不会向第三方提供。您可以在设置中修改密码或退出登录。</p>");
    }

    static String work(String nickName, List<String[]> todo, List<String[]> notices) {
        return page("工作台", "<h3>" + esc(nickName) + "，您好</h3><h4>待办事项</h4>" + links(todo)
                + "<h4>通知公告</h4>" + links(notices)
                + "<h4>应用</h4><ul><li><a href=\"/ext/page!form.mdo\">填写表单</a></li>"
                + "<li><a href=\"/ext/resources/$/zhaocai2/html/yinsi.html\">隐私政策</a></li></ul>");
    }

    static String todo(String processId, String title, String taskType, String time, boolean done) {
        return page(title, "<h3>" + esc(title) + "</h3><p>" + esc(taskType) + " · " + esc(time) + "</p>"
                + (done ? "<p>已办理</p>" : "<form method=\"post\" action=\"/ext/page!todoDone.mdo\">"
                + "<input type=\"hidden\" name=\"processId\" value=\"" + esc(processId) + "\"><button>办理完成</button></form>"));
    }

    static String todoDone(String processId) {
        return page("已办理", "<p>已办理</p><script>if(window.talmelia){talmelia.todoSucceed('" + esc(processId)
                + "');talmelia.refreshMessagePage();}</script>");
    }

    static String notice(String title, String time, String content) {
        return page(title, "<h3>" + esc(title) + "</h3><p>" + esc(time) + "</p><p style=\"white-space:pre-wrap\">" + esc(content) + "</p>");
    }

    /** files: {url, name, path below /ext/files/, content type} of the user's uploads. */
    static String form(String base, List<String[]> files) {
        StringBuilder sb = new StringBuilder("<script>var T=window.talmelia;function f(n){return document.getElementsByName(n)[0];}"
                + "function resetFormField(n,v){var e=f(n);if(e)e.value=v;}function nativeSelectorCallback(n,v){resetFormField(n,v);}"
                + "function nativeSelectorCallback2(n,v){resetFormField(n,v);}function setWebStaticValueResult(v){resetFormField('shared',v);}"
                + "function onAppWindowsStatusChange(s){resetFormField('status',s);}function submitForm(){document.forms[0].submit();}"
                + "window.onload=function(){if(!T)return;T.setLateralSpreadsBack(1);T.getAppWindowStatus();T.talmeliaGetWebStaticValue();"
                + "T.showActionMenu(JSON.stringify({menus:[{type:2,text:'提交',javaScript:'submitForm',color:'#ffffff'}]}));};"
                + "</script><form method=\"post\" action=\"/ext/page!formSubmit.mdo\">");
        String sel = "T.openSelectPage('%s',%s,'%s','%s',f('%4$s').value)";
        String[][] fields = {{"标题", "title", "复制", "T.setClipboardText(f('title').value)"},
                {"人员", "persons", "选择", String.format(sel, "人员", 1, "", "persons")},
                {"群组", "groups", "选择", String.format(sel, "群组", 1, "", "groups")},
                {"岗位", "jobs", "选择", String.format(sel, "岗位", 1, "", "jobs")},
                {"全部", "all", "选择", String.format(sel, "全部", 1, "", "all")},
                {"缓急", "choice", "选择", String.format(sel, "指定", 0, "急件|1,平件|2", "choice")},
                {"位置", "loc", "定位", "T.getLocation('loc')"}, {"扫码", "qr", "扫码", "T.openQRCode('qr')"},
                {"方案", "child", "选择", "T.openNewWindow('" + base + "/ext/page!pick.mdo')"},
                {"IP", "getIp", "获取", "T.getIp();T.isWifi();T.getWifiName()"}, {"WiFi", "isWifi"}, {"WiFi名称", "getWinfiName"},
                {"共享值", "shared", "保存", "T.talmeliaSetWebStaticValue(f('shared').value)"}, {"窗口", "status"},
                {"", "", "横屏", "T.setScreenInfo(1)"}, {"", "", "竖屏", "T.setScreenInfo(0)"},
                {"", "", "刷新", "T.broadcast('location.reload()');T.refreshWorkHomePage()"}, {"", "", "关闭", "T.closeWindow()"}};
        for (String[] fd : fields)
            sb.append("<p>").append(fd[0]).append(fd[1].isEmpty() ? "" : " <input name=\"" + fd[1] + "\">").append(fd.length < 4 ? ""
                    : " <button type=\"button\" onclick=\"" + esc(fd[3]) + "\">" + fd[2] + "</button>").append("</p>");
        sb.append("<p><button>提交</button></p></form><h4>附件</h4><ul>");
        StringBuilder images = new StringBuilder();
        for (String[] f : files) if (f[3].startsWith("image/")) images.append(images.length() > 0 ? "|" : "").append(f[2]);
        for (String[] f : files) {
            sb.append("<li><a href=\"").append(esc(f[0])).append("\">").append(esc(f[1])).append("</a> <button type=\"button\" onclick=\"")
                    .append(esc("T.downloadFile('" + f[0] + "',true)")).append("\">打开</button>");
            if (f[3].startsWith("image/"))
                sb.append(" <button type=\"button\" onclick=\"")
                        .append(esc("T.openImageViewer('" + base + "/ext/files/','" + f[2] + "','" + images + "')"))
                        .append("\">查看</button>");
            sb.append("</li>");
        }
        return page("填写表单", sb.append("</ul><form method=\"post\" enctype=\"multipart/form-data\" action=\"/ajaxuploadfile.do\">"
                + "<input type=\"file\" name=\"uploadfile\" multiple> <button>上传</button></form>").toString());
    }

    static String pick() {
        StringBuilder sb = new StringBuilder("<h3>选择方案</h3>");
        for (String s : new String[]{"方案一", "方案二", "方案三"})
            sb.append("<p><button onclick=\"window.talmelia.appNativeCloseWindowAndSetResult('child','").append(s).append("')\">")
                    .append(s).append("</button></p>");
        return page("选择方案", sb.toString());
    }

    static String submitted(String title) {
        return page("已提交", "<p>" + esc(title) + "</p><script>if(window.talmelia){talmelia.refreshMessagePage();}</script>");
    }
}
