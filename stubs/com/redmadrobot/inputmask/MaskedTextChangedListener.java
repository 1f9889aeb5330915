package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Replacement for the input-mask library's watcher: fits the typed digits into a mask such as
 * [00]/[00]/[0000], where each 0 takes a digit and other characters are put in as they stand,
 * and reports whether the mask is filled and the digits it holds.
 */
public class MaskedTextChangedListener implements TextWatcher {
    private final String slots;
    private final boolean autocomplete;
    private final EditText field;
    private final TextWatcher listener;
    private final ValueListener valueListener;
    private boolean formatting;
    private boolean deleting;

    public MaskedTextChangedListener(String format, boolean autocomplete, EditText field,
                                     TextWatcher listener, ValueListener valueListener) {
        // Only 0 marks a slot here, and only digits are kept; the library's other mask characters,
        // such as 9 for an optional digit or A for a letter, are put in as literals.
        this.slots = format.replace("[", "").replace("]", "");
        this.autocomplete = autocomplete;
        this.field = field;
        this.listener = listener;
        this.valueListener = valueListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        deleting = after < count;
        if (listener != null) {
            listener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                digits.append(s.charAt(i));
            }
        }
        StringBuilder text = new StringBuilder();
        StringBuilder value = new StringBuilder();
        int next = 0;
        for (int i = 0; i < slots.length(); i++) {
            char slot = slots.charAt(i);
            if (slot == '0') {
                if (next == digits.length()) {
                    break;
                }
                text.append(digits.charAt(next));
                value.append(digits.charAt(next++));
            } else if (next < digits.length() || (autocomplete && !deleting && next > 0)) {
                text.append(slot);
            } else {
                break;
            }
        }
        formatting = true;
        if (!text.toString().equals(s.toString())) {
            s.replace(0, s.length(), text);
            field.setSelection(s.length());
        }
        formatting = false;
        if (listener != null) {
            listener.afterTextChanged(s);
        }
        if (valueListener != null) {
            valueListener.onTextChanged(text.length() == slots.length(), value.toString());
        }
    }

    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue);
    }
}
