/*
 * Exercises the picker that a web page opens through WebViewActivity.openSelectPage, and the
 * string it hands back. openPicker builds the web screen once per test, then each call opens a new
 * picker and refreshes the picker and list fields that search, confirm, result and waitForRows act
 * on. Results come back as comma-joined "name|id" pairs in pick order, and the first test feeds
 * that string to the page as a nativeSelectorCallback call with the field key. Covered types are
 * all, people, groups, jobs and a fixed list given by the page.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talmelia.xinjiangzhaocai.ContactTestBase;
import com.talmelia.xinjiangzhaocai.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The contact / group / job picker, opened by a web page's openSelectPage. */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectActivityTest extends ContactTestBase {

    /**
     * Built on the first openPicker call and reused for every later picker in the same test.
     */
    private WebViewActivity web;
    /**
     * Replaced on each openPicker, so the helpers below always act on the latest picker.
     */
    private ContactSelectActivity picker;
    private RecyclerView list;

    /**
     * multi maps to 1 or 0; opts is the page's fixed "name|id" list for the 指定 type, "approver" is
     * the field key echoed in the callback, and preset is what the page already picked.
     */
    private void openPicker(String type, boolean multi, String opts, String preset) {
        if (web == null) {
            signIn("zhangsan");
            Intent intent = new Intent(app(), WebViewActivity.class).putExtra("html_url", server.address() + "/ext/page!form.mdo");
            web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            started();
        }
        web.openSelectPage(type, multi ? 1 : 0, opts, "approver", preset);
        // Lets pending main-thread work run before next() looks for the picker.
        idle();
        picker = next(ContactSelectActivity.class);
        list = picker.findViewById(R.id.recyclerView);
    }

    /**
     * Group and job lists load asynchronously; this waits until exactly count rows show.
     */
    private void waitForRows(int count) {
        waitFor(count + " rows", () -> rows(list).size() == count);
    }

    private void search(String word) {
        EditText edit = picker.findViewById(R.id.edit_search);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /**
     * Only valid once a pick has ended the picker: it must be finishing with RESULT_OK, and the
     * result extra is returned.
     */
    private String result() {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getStringExtra("result");
    }

    private void confirm() {
        click(picker.findViewById(R.id.tv_select_ok));
    }

    @Test
    public void allTypesMultiPickReturnsNamesWithIdsToThePage() {
        openPicker("全部", true, "", "");
        // Taken now so its intent can be fed back to the web screen at the end.
        ShadowActivity.IntentForResult request = shadowOf(web).getNextStartedActivityForResult();
        // The all type opens in people mode at the top unit.
        assertEquals("人员", ((TextView) picker.findViewById(R.id.tv_select_type)).getText().toString());
        assertEquals(Arrays.asList("总部"), rows(list));
        confirm();
        // Confirming with nothing picked only shows a toast.
        assertEquals("请先选择", toast());

        // 总部 opens a level where 周八 is picked; 技术部 and 开发组 then drill down until only 李四 is
        // listed.
        click(row(list, "总部"));
        click(row(list, "周八"));
        click(row(list, "技术部"));
        click(row(list, "开发组"));
        assertEquals(Arrays.asList("李四"), rows(list));
        click(row(list, "李四"));
        // tv_right switches the unit; choosing 示例分公司 lists its top level 本部.
        click(picker.findViewById(R.id.tv_right));
        pick(picker, "示例分公司");
        assertEquals(Arrays.asList("本部"), rows(list));

        click(picker.findViewById(R.id.ll_select_type));
        pick(picker, "群组");
        // In group mode the unit switch is hidden.
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.tv_right).getVisibility());
        waitForRows(2);
        click(row(list, "项目管理群组"));
        click(picker.findViewById(R.id.ll_select_type));
        pick(picker, "岗位");
        waitForRows(3);
        click(row(list, "审核员"));
        // The counter shows 4 picks, two people, one group and one job, so picks survive type
        // switches.
        assertEquals(picker.getString(R.string.text_has_select_count_click_edit, 4),
                ((TextView) picker.findViewById(R.id.tv_has_select)).getText().toString());
        confirm();
        String result = result();
        assertEquals("周八|1006,李四|1002,项目管理群组|grp1,审核员|job2", result);

        shadowOf(web).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        // The page gets the result through nativeSelectorCallback, with the field key and the
        // result string quoted.
        assertEquals("nativeSelectorCallback('approver','" + result + "')",
                shadowOf(web.mAgentWeb.getWebCreator().getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void singlePickReturnsAtOnceInEachType() {
        openPicker("人员", false, "", "");
        // Single mode hides the counter, and one tap returns without confirming.
        assertEquals(View.GONE, picker.findViewById(R.id.tv_has_select).getVisibility());
        click(row(list, "总部"));
        click(row(list, "周八"));
        assertEquals("周八|1006", result());

        openPicker("群组", false, "", "");
        waitForRows(2);
        search("采购");
        assertEquals(Arrays.asList("采购评审群组"), rows(list));
        click(row(list, "采购评审群组"));
        assertEquals("采购评审群组|grp2", result());

        openPicker("岗位", false, "", "");
        waitForRows(3);
        click(row(list, "经办人"));
        assertEquals("经办人|job3", result());

        openPicker("指定", false, "甲方代表|a1,乙方代表|a2", "");
        // The 指定 type lists only the page's options and shows no path bar.
        assertEquals(View.GONE, picker.findViewById(R.id.rl_path).getVisibility());
        click(row(list, "乙方代表"));
        assertEquals("乙方代表|a2", result());
    }

    @Test
    public void searchHitsKeepTheirIdsBesideEarlierPicks() {
        openPicker("岗位", true, "", "");
        waitForRows(3);
        click(row(list, "部门负责人"));
        search("审核");
        assertEquals(Arrays.asList("审核员"), rows(list));
        click(row(list, "审核员"));
        confirm();
        // The job picked before the search survives it and comes first in the result.
        assertEquals("部门负责人|job1,审核员|job2", result());

        // the page hands in what was picked before; a search keeps it
        openPicker("指定", true, "甲方代表|a1,乙方代表|a2,丙方代表|a3", "甲方代表|a1");
        // The preset pair counts as picked already, so after picking 丙方代表 both pairs are returned.
        search("丙");
        waitForRows(1);
        click(row(list, "丙方代表"));
        confirm();
        assertEquals("甲方代表|a1,丙方代表|a3", result());
    }
}
