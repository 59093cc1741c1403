/*
 * Opens people's detail screens from the department list of the contacts tab, and checks what each
 * field shows and does. One person's details are all visible and the person can be messaged.
 * Another has a hidden mobile number, which shows masked, ignores taps and long presses and blocks
 * chat, while the other fields dial or copy. clip reads the first item of the system clipboard so
 * copy actions can be checked, and the last step opens details for an id that is not stored.
 */
package com.talmelia.xinjiangzhaocai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talmelia.xinjiangzhaocai.ContactTestBase;
import com.talmelia.xinjiangzhaocai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A person's details, opened from the contacts tab's department page. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsActivityTest extends ContactTestBase {

    private static String shown(UserDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private String clip() {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Null when nothing has been copied, which tells a blocked copy apart from an empty one.
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    @Test
    public void hiddenFieldIsMaskedAndBlocksChatWhileShownFieldsCallAndCopy() {
        MainActivity main = openMain("zhangsan");
        RecyclerView list = departments(main);
        click(row(list, "总部"));
        // Tapping the department row and then the person's row starts the details screen that next
        // takes.
        click(row(list, "周八"));
        UserDetailsActivity details = next(UserDetailsActivity.class);
        assertEquals("13800000006", shown(details, R.id.tv_mobile_phone));
        click(details.findViewById(R.id.ll_send_msg));
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the person's IM id and chatType 1.
        assertEquals("im1006", chat.getStringExtra("userId"));
        assertEquals(1, chat.getIntExtra("chatType", 0));

        // The same list is used again to reach another department and person; the first details
        // screen is left open.
        click(row(list, "办公室"));
        click(row(list, "赵六"));
        details = next(UserDetailsActivity.class);
        assertEquals("赵六", shown(details, R.id.tv_name));
        // A hidden mobile number is shown as three asterisks.
        assertEquals("***", shown(details, R.id.tv_mobile_phone));
        assertEquals("010-5550004", shown(details, R.id.tv_phone));
        assertEquals("zhaoliu@example.com", shown(details, R.id.tv_email));
        assertEquals("主任", shown(details, R.id.tv_position));
        assertEquals("总部办公室", shown(details, R.id.tv_department));

        // Neither a tap nor a long press on the masked row starts anything or copies anything.
        click(details.findViewById(R.id.ll_mobile_phone));
        details.findViewById(R.id.ll_mobile_phone).performLongClick();
        assertNull(started());
        assertNull(clip());
        // A tap on the office phone opens the dialer with a tel: URI, without calling; a long
        // press copies it.
        click(details.findViewById(R.id.ll_phone));
        Intent call = started();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:010-5550004", call.getDataString());
        details.findViewById(R.id.ll_phone).performLongClick();
        assertEquals("010-5550004", clip());
        assertEquals(details.getString(R.string.text_phone_copy), toast());
        // Email and department copy on a plain tap, unlike the phone, which copies on a long
        // press.
        click(details.findViewById(R.id.ll_email));
        assertEquals("zhaoliu@example.com", clip());
        assertEquals(details.getString(R.string.text_emial_copy), toast());
        click(details.findViewById(R.id.ll_department));
        assertEquals("总部办公室", clip());

        // Messaging a person with a hidden field is refused with a toast and starts nothing.
        click(details.findViewById(R.id.ll_send_msg));
        assertEquals(details.getString(R.string.text_user_no_open_chat_permissions), toast());
        assertNull(started());

        // a person no longer stored: the screen says so and closes
        UserDetailsActivity.start(main, main.currentLoginUser.getDbUserId(), server.address() + "9999");
        details = next(UserDetailsActivity.class);
        // The screen shows the no-info toast and finishes itself.
        assertEquals(details.getString(R.string.text_no_get_user_info), toast());
        assertTrue(details.isFinishing());
    }
}
