/*
 * Stores the saved accounts as a JSON array of name and password objects in one file on external
 * storage. A static flag set by the caller gates all access. addOneUser reads the current list
 * through queryUsers, replaces or appends the entry, and rewrites the whole file. queryUsers loads
 * the whole file into memory and parses it. While the flag is false, neither method touches the
 * file.
 */
package com.bradaria.sdkplay.utils;

import android.os.Environment;
import android.util.Log;

import com.bradaria.sdkplay.open.info.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录过的账号保存在外部存储 bradaria/users.json 中（JSON数组），需先获得写外部存储权限
 */
public class PasswordUtils {
    private static final String TAG = "PasswordUtils";
    /**
     * Starts false, so nothing is read or written until setPermission(true) is called.
     */
    private static boolean hasPermission = false;

    public static void setPermission(boolean permission) {
        hasPermission = permission;
    }

    private static File usersFile() {
        return new File(new File(Environment.getExternalStorageDirectory(), "bradaria"), "users.json");
    }

    /**
     * 保存账号，同名账号替换原记录，否则追加到末尾
     */
    public static void addOneUser(String name, String password) {
        if (!hasPermission) {
            return;
        }
        // Reading first lets the rewrite keep earlier accounts. If reading fails partway, the list
        // holds only the entries parsed before the error, and those are what get written back.
        List<User> users = queryUsers();
        User user = new User(name, password);
        // The search is linear on the exact, case-sensitive name. With names [a, b], saving b
        // stops at index 1 and replaces that entry; saving c ends at 2, equal to the size, and
        // appends.
        int index = 0;
        while (index < users.size() && !users.get(index).getName().equals(name)) {
            index++;
        }
        if (index < users.size()) {
            users.set(index, user);
        } else {
            users.add(user);
        }
        try {
            JSONArray array = new JSONArray();
            for (User u : users) {
                array.put(new JSONObject().put("name", u.getName()).put("password", u.getPassword()));
            }
            File file = usersFile();
            // mkdirs creates the folder on the first save. Its result is ignored; if it fails, the
            // FileOutputStream below throws an IOException.
            file.getParentFile().mkdirs();
            // FileOutputStream truncates the file, so the new array replaces the old content
            // entirely. try-with-resources closes the stream even if write throws.
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(array.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "save user failed: " + e);
        }
    }

    /**
     * 读取保存的账号，返回新的可修改列表；无权限或无文件时为空
     */
    public static List<User> queryUsers() {
        List<User> users = new ArrayList<>();
        File file = usersFile();
        // Both cases return the new empty list rather than null, so callers can iterate over it
        // and add to it without checks.
        if (!hasPermission || !file.exists()) {
            return users;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until read returns -1 at end of file, so a file of any size is
            // read whole before parsing.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // getString throws JSONException if an entry lacks name or password. The catch
                // then ends the loop, and the entries already added are still returned.
                users.add(new User(object.getString("name"), object.getString("password")));
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "read users failed: " + e);
        }
        return users;
    }
}
