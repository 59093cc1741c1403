/* Stand-in for EaseUI (com.hyphenate.easeui.widget): the chat input: a text field with a send
 * button and a "+" that opens the extend menu of the items the chat screen registers. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike EaseUI's input menu, this stub has no voice button, no emoji panel and no init method, so
 * registered extend items show as soon as they are added.
 */
public class EaseChatInputMenu extends LinearLayout {

    /**
     * EaseUI's listener also has callbacks for the press-to-speak button and big expressions,
     * which this stub lacks since it has neither control.
     */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onTyping();
    }

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    public static class PrimaryMenu {
        private final EditText editText;

        PrimaryMenu(EditText editText) {
            this.editText = editText;
        }

        public EditText getEditText() {
            return editText;
        }
    }

    private static final class Item {
        final int name;
        final int icon;
        final int id;
        final EaseChatExtendMenuItemClickListener listener;

        Item(int name, int icon, int id, EaseChatExtendMenuItemClickListener listener) {
            this.name = name;
            this.icon = icon;
            this.id = id;
            this.listener = listener;
        }
    }

    private final PrimaryMenu primaryMenu;
    private final GridView extendMenu;
    private final List<Item> items = new ArrayList<>();
    private final BaseAdapter itemAdapter;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_input_menu, this);
        final EditText editText = (EditText) findViewById(R.id.ease_edit_text);
        primaryMenu = new PrimaryMenu(editText);
        final View send = findViewById(R.id.ease_btn_send);
        final View more = findViewById(R.id.ease_btn_more);
        extendMenu = (GridView) findViewById(R.id.ease_extend_menu);
        itemAdapter = new BaseAdapter() {
            public int getCount() {
                return items.size();
            }

            public Object getItem(int position) {
                return items.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_extend_menu_item, parent, false);
                }
                final Item item = items.get(position);
                ((ImageView) convertView.findViewById(R.id.ease_item_icon)).setImageResource(item.icon);
                ((TextView) convertView.findViewById(R.id.ease_item_name)).setText(item.name);
                convertView.setOnClickListener(v -> {
                    if (item.listener != null) {
                        item.listener.onClick(item.id, v);
                    }
                });
                return convertView;
            }
        };
        extendMenu.setAdapter(itemAdapter);
        more.setOnClickListener(v -> extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE));
        send.setOnClickListener(v -> {
            String text = editText.getText().toString();
            if (listener != null && !text.trim().isEmpty()) {
                editText.setText("");
                listener.onSendMessage(text);
            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                extendMenu.setVisibility(GONE);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean empty = s.length() == 0;
                send.setVisibility(empty ? GONE : VISIBLE);
                more.setVisibility(empty ? VISIBLE : GONE);
                if (!empty && listener != null) {
                    listener.onTyping();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    public PrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        items.add(new Item(nameRes, drawableRes, itemId, listener));
        itemAdapter.notifyDataSetChanged();
    }

    /** Back closes the open extend menu first; true when there was nothing to close. */
    public boolean onBackPressed() {
        if (extendMenu.getVisibility() == VISIBLE) {
            extendMenu.setVisibility(GONE);
            return false;
        }
        return true;
    }
}
