/*
 * Stores a drawn lock pattern as a hex SHA-1 digest in private SharedPreferences and compares
 * later patterns against it. saveLockPattern and checkPattern both go through patternToHash, so a
 * pattern matches only if the same cells come in the same order. clearLock and savedPatternExists
 * work on the same single key.
 */
package com.renrerio.jsh.widget;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 手势密码的保存与校验：只保存图案字符串的 SHA-1 摘要。
 */
public class LockPatternUtils {

    private static final String PREFS_NAME = "lock_pattern";
    private static final String KEY_PATTERN = "pattern_hash";

    private final SharedPreferences mPrefs;

    public LockPatternUtils(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        // commit() writes synchronously, so savedPatternExists sees the new value as soon as this
        // returns.
        mPrefs.edit().putString(KEY_PATTERN, patternToHash(pattern)).commit();
    }

    /** 图案与保存的是否一致 */
    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        String saved = mPrefs.getString(KEY_PATTERN, null);
        // Returns false when nothing is saved or the pattern is null, and hashes only after both
        // checks pass.
        return saved != null && pattern != null && saved.equals(patternToHash(pattern));
    }

    public void clearLock() {
        mPrefs.edit().remove(KEY_PATTERN).commit();
    }

    public boolean savedPatternExists() {
        return mPrefs.contains(KEY_PATTERN);
    }

    // 每个点记为 0-8（行 * 3 + 列），再取 SHA-1
    private static String patternToHash(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            // Each cell becomes one digit. For example, the top row from left to right gives
            // "012", and the centre cell gives "4".
            sb.append(cell.row * 3 + cell.column);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest(sb.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0-255 prints every byte as two lowercase hex digits, so the 20-byte
                // digest yields a 40-character string.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
