/*
 * Handles a pick in the age list. It stores the chosen index and its text in the personal info
 * screen's static fields and in the user session, then closes the dialog that AgeDialog opened.
 */
package com.ALVOLIO.Qhuale.listener;

import android.content.DialogInterface;

import com.ALVOLIO.Qhuale.View.PersonalInfoActivity;
import com.ALVOLIO.Qhuale.model.UserSession;

/**
 * 选择监听
 *
 */
class AgeChoiceListener implements DialogInterface.OnClickListener{

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for(int i=0;i<PersonalInfoActivity.ages.length;i++){
            if(i == which){
                PersonalInfoActivity.selectedAge = which;
                PersonalInfoActivity.agePicker.setText(PersonalInfoActivity.ages[which]);
                UserSession.getInstance().setAge(PersonalInfoActivity.ages[which]);
            }
        }
        AgeDialog.ageDialog.cancel();
    }

}
