package com.zalvovan.chat;

import com.zalvovan.education.home.interaction.activity.ChatActivity;

/**
 * 互动里的聊天页（入口：MyInteractionActivity，extras title、fid、type、groupAuthor、username），
 * 页面即应用里的 ChatActivity
 */
public class MyChatActivity extends ChatActivity {
}
