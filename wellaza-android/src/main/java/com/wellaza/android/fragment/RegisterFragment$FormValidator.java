/*
 * Drives the registration screens as their edits happen. Every edit in a watched field calls the
 * owning fragment's updateSubmitState, so the submit or verify button follows the form's contents.
 * When the edited text ends in its first '@', the account field's drop-down is filled with the
 * account text joined to each suffix in the register_arrays resource.
 */
package com.wellaza.android.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.wellaza.android.R;

public class RegisterFragment$FormValidator implements TextWatcher {
	final RegisterFragment outer;

	protected RegisterFragment$FormValidator(
			RegisterFragment fragment) {
		outer = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		outer.updateSubmitState();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// 这里假设出现的是个常见的电子邮箱地址的后缀
		String[] emailSuffixes = outer.getResources().getStringArray(R.array.register_arrays);
		// accountField is never assigned in RegisterPhoneValidateFragment, so this null check
		// keeps the suggestion logic inert on that screen.
		if(charSequence.length()>0&&outer.accountField!=null){
			int atIndex = TextUtils.indexOf(charSequence, '@');
			// TextUtils.indexOf gives the first '@'. Both -1 (no '@') and 0 (text starts with '@')
			// fall to the else branch, which clears the suggestions.
			if(atIndex>0){
				//如果输入了@ ,判断光标位置
				if(atIndex==charSequence.length()-1){// 光标位于@后，则表示要动态提示
					// The list is only rebuilt when that '@' is the last character, as in "ab@"
					// (index 2, length 3). Typing more after it leaves this adapter in place.
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(outer.getActivity(),R.layout.adapter_email_item);
					for (String suffix : emailSuffixes) {
						adapter.add(outer.accountField.getText().toString().trim()+suffix);
					}
					outer.accountField.setAdapter(adapter);
				}
			}else{
				//当未输入 @符号时  ，清空动态提示列表
				outer.accountField.setAdapter(new ArrayAdapter<String>(outer.getActivity(),R.layout.adapter_email_item));
			}
		}
	}
}
