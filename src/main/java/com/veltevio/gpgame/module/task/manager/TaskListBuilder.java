/*
 * Turns server task responses into flat lists of typed rows for the task screens. buildTaskList
 * serves the honey task home and my-task pages. It emits an optional banner, then either a balance
 * row or two labels around the local entries, then rows from config item 101 and progress items
 * 101 to 103. buildTaskItems serves one trial list. Outside direct mode it adds a banner, title,
 * countdown and reward header, then one row per config item, or a single empty row when there are
 * none. The integer passed to each row constructor selects the row kind, and login state decides
 * each task's displayed state.
 */
package com.veltevio.gpgame.module.task.manager;

import android.text.TextUtils;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.TaskResponseProto;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.honey.HoneyManager;
import com.veltevio.gpgame.module.game.view.adapter.holder.TopBannerHolder;
import com.veltevio.gpgame.module.task.constant.TaskResources;
import com.veltevio.gpgame.module.task.model.Countdown;
import com.veltevio.gpgame.module.task.model.Reward;
import com.veltevio.gpgame.module.task.model.TaskDetail;
import com.veltevio.gpgame.module.task.model.TaskItem;
import com.veltevio.gpgame.module.task.model.TaskLabel;
import com.veltevio.gpgame.module.task.model.TaskListItem;
import com.veltevio.gpgame.module.task.model.TaskTitle;
import com.veltevio.gpgame.module.task.model.Trial;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskListBuilder {

    /**
     * <p>解析蜂蜜任务列表</p>
     */
    public static ArrayList<TaskListItem> buildTaskList(TaskResponseProto.TaskPageType pageType, TaskResponseProto.TaskListResponse resp) {
        // A null response yields null, not an empty list, so callers must null-check before using
        // the result.
        if (resp == null) {
            return null;
        }

        ArrayList<TaskListItem> taskListItems = new ArrayList<>();

        // 顶部banner
        List<GameProto.BannerInfo> bannerList = resp.getBannerList();
        // The banner row is added only when the server sent at least one banner. Its list is
        // copied into a new ArrayList, so the row does not hold the response's own list.
        if (bannerList != null && bannerList.size() > 0) {
            TaskListItem bannerItem = new TaskListItem(1001);

            TopBannerHolder.TopBannerData bannerData = new TopBannerHolder.TopBannerData();
            bannerData.setItems(new ArrayList<GameProto.BannerInfo>(bannerList));

            // The home page sets page 10 and my-task sets page 11. Any other page type, including
            // null, never calls setPage.
            if (pageType == TaskResponseProto.TaskPageType.XXHoneyTaskPage_Home) {
                bannerData.setPage(10);
            } else if (pageType == TaskResponseProto.TaskPageType.XXHoneyTaskPage_MyTask) {
                bannerData.setPage(11);
            }

            bannerItem.setBanner(bannerData);
            taskListItems.add(bannerItem);
        }


        // The my-task page shows one balance row, with reward id 100. Its amount is read from
        // HoneyManager once, when the list is built.
        if (pageType != null && pageType == TaskResponseProto.TaskPageType.XXHoneyTaskPage_MyTask) {
            // 显示顶部的蜂蜜数
            Reward reward = new Reward();
            reward.setId(100L);
            reward.setAmount(HoneyManager.getInstance().getHoneyInfo().getBalance());
            TaskListItem item = new TaskListItem(1005);
            item.setReward(reward);
            taskListItems.add(item);
        } else if (pageType != null && pageType == TaskResponseProto.TaskPageType.XXHoneyTaskPage_Home) {
            TaskLabel label = new TaskLabel();
            label.setLabel(AppContext.getContext().getString(R.string.gp_game_task_home_sub_title1));

            TaskListItem labelItem = new TaskListItem(1002);
            labelItem.setLabel(label);

            taskListItems.add(labelItem);

            TaskDetail taskDetail;
            // The loop bound comes from iconResIds, but the other three arrays are read at the
            // same index. If any of them is shorter, an ArrayIndexOutOfBoundsException is thrown.
            for (int i = 0; i < TaskResources.ResourceIds.iconResIds.length; i++) {
                taskDetail = new TaskDetail();
                taskDetail.setId(TaskResources.ResourceIds.typeIds[i]);
                taskDetail.setIconResId(TaskResources.ResourceIds.iconResIds[i]);
                taskDetail.setSubtitle(AppContext.getContext().getString(TaskResources.ResourceIds.titleResIds[i]));
                taskDetail.setDescription(AppContext.getContext().getString(TaskResources.ResourceIds.descResIds[i]));

                TaskListItem detailItem = new TaskListItem(1003);
                detailItem.setDetail(taskDetail);

                taskListItems.add(detailItem);
            }


            TaskLabel label2 = new TaskLabel();
            label2.setLabel(AppContext.getContext().getString(R.string.gp_game_task_home_sub_title2));

            TaskListItem labelItem2 = new TaskListItem(1002);
            labelItem2.setLabel(label2);

            taskListItems.add(labelItem2);
        }

        // 只取第一个id为101的任务
        for (ConfigProto.ConfigItem c : resp.getItemsList()) {
            // Only the first config item with id 101 becomes a row; the break below skips any
            // later item with the same id. The row gets local id 3 and row kind 1004.
            if (c.getId() == 101L) {
                TaskDetail detail = new TaskDetail();
                detail.setPageType(pageType);
                detail.setId(3);

                // The state is 101 only for a logged-in user whose item state is 3. A logged-out
                // user always gets 100, whatever the server state.
                if (UserInfoManager.getUserInfo().isLogined()) {
                    if (c.getState() == 3) {
                        detail.setState(101);
                    } else {
                        detail.setState(100);
                    }
                } else {
                    detail.setState(100);
                }

                detail.setTitle(c.getTitleInfo().getText());
                detail.setSubtitle(c.getName());
                detail.setDescription(c.getDescription());
                // The row's url field is filled from the item's button text.
                detail.setUrl(c.getButtonText());

                TaskListItem item = new TaskListItem(1004);
                item.setDetail(detail);

                taskListItems.add(item);
                break;
            }
        }

        // Unlike the loop above, this one has no break. Every progress entry with id 101, 102 or
        // 103 adds a row, so duplicate ids give duplicate rows. The ids map to local ids 4, 5 and
        // 6, and all use row kind 1004.
        for (ConfigProto.TaskProgress c : resp.getProgressList()) {
            if (c.getId() == 101L
                    || c.getId() == 102L
                    || c.getId() == 103L) {

                TaskDetail detail = new TaskDetail();
                detail.setPageType(pageType);
                if (c.getId() == 101L) {
                    detail.setId(4);
                } else if (c.getId() == 102L) {
                    detail.setId(5);
                } else if (c.getId() == 103L) {
                    detail.setId(6);
                }

                if (UserInfoManager.getUserInfo().isLogined()) {
                    // The remaining count is set only while progress is below total. For example,
                    // current 2 of total 5 gives 3. At or above total, it stays unset.
                    if (c.getCurrent() >= c.getTotal()) {
                        detail.setState(101);
                    } else {
                        detail.setState(100);
                        detail.setRemainingCount(c.getTotal() - c.getCurrent());
                    }
                } else {
                    // A logged-out user gets state 100 and no remaining count, whatever the
                    // progress numbers are.
                    detail.setState(100);
                }

                // The title comes from the progress entry's titleInfo text. The subtitle comes
                // from its own subtitle field, not from a name as in the config-item row above.
                detail.setTitle(c.getTitleInfo().getText());
                detail.setSubtitle(c.getSubtitle());
                detail.setDescription(c.getDescription());

                TaskListItem item = new TaskListItem(1004);
                item.setDetail(detail);

                taskListItems.add(item);
            }
        }

        return taskListItems;
    }

    /**
     * <p>解析任务列表</p>
     */
    public static ArrayList<TaskItem> buildTaskItems(boolean isDirect, TaskResponseProto.TaskPageResponse response, long trialId) {
        // A null response yields null rather than an empty list.
        if (response == null) {
            return null;
        }

        ArrayList<TaskItem> items = new ArrayList<>();

        // banner
        if (!isDirect) {
            // The banner row, kind 101, is added only when banners exist. Its page is 12, 13 or 14
            // for trial ids 101, 102 and 103; any other id leaves the page unset.
            if (response.getBannerList() != null && response.getBannerCount() > 0) {
                TaskItem tItem = new TaskItem(101);

                TopBannerHolder.TopBannerData bannerData = new TopBannerHolder.TopBannerData();
                ArrayList<GameProto.BannerInfo> bannerList = new ArrayList<>(response.getBannerList());
                bannerData.setItems(bannerList);

                if (trialId == 101L) {
                    bannerData.setPage(12);
                } else if (trialId == 102L) {
                    bannerData.setPage(13);
                } else if (trialId == 103L) {
                    bannerData.setPage(14);
                }

                tItem.setBanner(bannerData);

                items.add(tItem);
            }

            // 顶部title
            if (!TextUtils.isEmpty(response.getTitleText())) {
                TaskTitle taskTitle = new TaskTitle();
                taskTitle.setName(response.getTitleText());

                TaskItem tItem = new TaskItem(102);
                tItem.setTitle(taskTitle);

                items.add(tItem);
            }

            // Outside direct mode the countdown row is always added, even when there is no banner
            // or title. Its balance comes from the value stored under "HONEY_MONEY_BALANCE".
            Countdown countdown = new Countdown();
            countdown.setTrialId(trialId);
            countdown.setBalance(PreferenceUtils.getInt("HONEY_MONEY_BALANCE"));

            TaskItem countdownItem = new TaskItem(103);
            countdownItem.setCountdown(countdown);

            items.add(countdownItem);

            // 奖励
            Reward reward = new Reward();
            // The id is the trialId; the honey amount comes from the newbie field for trialId 101
            // and from the general field for every other trialId.
            reward.setId(trialId);
            if (trialId == 101L) {
                // The cast narrows the long field to int, so values outside int range wrap around.
                reward.setAmount((int) response.getNewbieRewardId());
            } else {
                reward.setAmount((int) response.getRewardId());
            }

            // The reward row, kind 104, carries the response's reward count next to the amount
            // chosen above.
            reward.setCount(response.getRewardCount());

            TaskItem rewardItem = new TaskItem(104);
            rewardItem.setReward(reward);

            items.add(rewardItem);
        }

        // Each config item becomes a Trial row that carries the same trialId. Trial id 103 uses
        // row kind 106 and every other id uses 105.
        if (response.getItemsList() != null && response.getItemsList().size() > 0) {
            Trial trial;
            TaskItem item;
            for (ConfigProto.ConfigItem configItem : response.getItemsList()) {
                trial = new Trial();
                trial.setTrialId(trialId);
                trial.setInfo(configItem);

                if (trialId == 103L) {
                    item = new TaskItem(106);
                } else {
                    item = new TaskItem(105);
                }

                item.setTrial(trial);
                items.add(item);
            }

        } else {
            // The empty placeholder row, kind 107, appears only outside direct mode when the
            // response has no items.
            if (!isDirect) {
                // 没有数据的空项
                TaskItem emptyItem = new TaskItem(107);
                items.add(emptyItem);
            }
        }

        return items;
    }
}
