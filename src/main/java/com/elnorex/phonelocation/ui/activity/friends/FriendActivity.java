/*
 * Friend list screen. It registers with EventBus when built, asks FriendInterface for the first
 * page of friends on each resume, and fills a two-line list from the FriendListEvent it receives
 * on the main thread. A row tap opens LocationActivity for that friend's user name.
 */
package com.elnorex.phonelocation.ui.activity.friends;

import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.eventbus.FriendListEvent;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.ui.base.BaseActivity;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The friend list; a tap on a friend shows the friend's last location.
 */
public class FriendActivity extends BaseActivity {
    private ListView lvFriend;

    @Override
    protected int layoutId() {
        return R.layout.activity_friend;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so events arrive for the whole life of
        // the activity, even while it is paused.
        EventBus.getDefault().register(this);
        showBack();
        setToolbarTitleRight("我的好友");
        lvFriend = findViewById(R.id.lv_friend);
        findViewById(R.id.tv_add_friend).setOnClickListener(v -> AddFriendActivity.startIntent(context, ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen reloads the list.
        FriendInterface.friendList(new FriendListDto().setPageIndex(0));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void friendListEvent(FriendListEvent event) {
        // A null list means the request failed; the server message is shown and the current list
        // stays.
        if (event.getFriends() == null) {
            T.showShort(this, event.getMessage());
            return;
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (UserVO friend : event.getFriends()) {
            Map<String, String> row = new HashMap<>();
            row.put("name", friend.getUserName());
            row.put("remark", friend.getRemark());
            rows.add(row);
        }
        // Each row shows the user name on the first line and the remark on the second.
        lvFriend.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "remark"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // Rows are built in list order, so position indexes the same friend in event.getFriends().
        lvFriend.setOnItemClickListener((parent, view, position, id) ->
                LocationActivity.startIntent(context, event.getFriends().get(position).getUserName()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
