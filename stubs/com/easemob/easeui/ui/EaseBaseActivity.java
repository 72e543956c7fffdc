// Stand-in for Easemob EaseUI (com.easemob.easeui.ui.EaseBaseActivity): base activity of the chat screens.
package com.easemob.easeui.ui;

import androidx.appcompat.app.AppCompatActivity;

public class EaseBaseActivity extends AppCompatActivity {
}
