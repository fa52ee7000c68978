/*
 * Lists saved accounts by name in a dialog. Tapping an item fills the host activity's name and
 * password fields from the matching User, then closes the dialog. The constructor is private, so
 * show is the only entry point.
 */
package com.bradaria.sdkplay.view;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.bradaria.sdkplay.open.info.User;
import com.bradaria.sdkplay.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已保存账号列表，选中后填入登录页的账号和密码
 */
public class AccountListDialog extends BaseDialog {

    public static void show(Activity activity, List<User> users) {
        new AccountListDialog(activity, users).show();
    }

    private AccountListDialog(final Activity activity, final List<User> users) {
        super(activity);
        setContentView(CommonUtils.getResourceByLayout(activity, "bradaria_select_account_dialog"));
        // Names are copied in the same order as users, so the position the adapter reports indexes
        // the same User in users.
        List<String> names = new ArrayList<>();
        for (User user : users) {
            names.add(user.getName());
        }
        ListView listView = findViewById(CommonUtils.getResourceById(activity, "lv_account_select"));
        listView.setAdapter(new ArrayAdapter<>(activity, CommonUtils.getResourceByLayout(activity, "bradaria_select_account_item"),
                CommonUtils.getResourceById(activity, "tv_account_name"), names));
        // Both fields are looked up on the activity, not on the dialog. The activity's layout must
        // contain login_name and login_password as EditTexts, or the cast or setText fails.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            User user = users.get(position);
            ((EditText) activity.findViewById(CommonUtils.getResourceById(activity, "login_name"))).setText(user.getName());
            ((EditText) activity.findViewById(CommonUtils.getResourceById(activity, "login_password"))).setText(user.getPassword());
            dismiss();
        });
    }
}
