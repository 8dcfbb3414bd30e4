/*
 * Builds the profile screen: the action bar, the profile photo, the name and mobile text, the
 * edit-image button and a RecyclerView of achievements. setupProfile sets a fresh list on the
 * activity, fills it through loadAchievements, then gives that same list to ProfileAdapter and
 * stores the returned adapter on the activity. The edit-profile screen and the achievement details
 * screen are launched from here.
 */
package com.dalterix.solvador.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.dalterix.solvador.achievement_details.AchievementDetailsActivity;
import com.dalterix.solvador.activity.EditProfileActivity;
import com.dalterix.solvador.activity.ProfileActivity;
import com.dalterix.solvador.adapter.EmptyPlaceholder;
import com.dalterix.solvador.adapter.ProfileAdapter;
import com.solvador.core.achievement.Achievement;
import com.solvador.core.bus.events.AchievementEvent;
import com.solvador.core.dao.AchievementAccess;
import com.solvador.core.dao.AchievementDao;
import com.solvador.core.display.AppUtils;
import com.solvador.core.prefs.UserPrefs;
import com.solvador.core.view.RoundedImageView;
import com.solvador.covermore.R;

import java.io.File;
import java.util.ArrayList;

public class ProfileScreenHelper {

    public static void setupProfile(final ProfileActivity activity) {

        activity.getSupportActionBar().setTitle(R.string.profile_page_heading);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupProfileViews(activity);

        setupEditImageClick(activity);

        // The list is set first and then read back, so loadAchievements and the adapter share one
        // instance.
        activity.setAchievements(new ArrayList<Object>());

        loadAchievements(activity, activity.getAchievements());

        activity.setProfileData(setupRecyclerView(activity, activity.getAchievements()));


    }

    public static void openEditProfile(Context context) {
        context.startActivity(new Intent(context, EditProfileActivity.class));
    }

    public static void setupProfileViews(ProfileActivity activity) {
        loadProfileImage(activity);
        setUserInfoText(activity);
    }

    public static void setupEditImageClick(final ProfileActivity activity) {
        activity.findViewById(R.id.fragment_profile_edit_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is flagged as needing a refresh before the edit screen opens.
                activity.setRefreshNeeded(true);
                openEditProfile(activity);
            }
        });
    }

    private static void loadAchievements(Context context, ArrayList<Object> achievements) {
        // Clearing first means a repeat call rebuilds the list instead of adding duplicates.
        achievements.clear();

        // The first entry is always an EmptyPlaceholder, so achievements start at index 1.
        achievements.add(new EmptyPlaceholder());

        AchievementDao achievementDao = new AchievementDao();
        AchievementAccess achievementAccess = new AchievementAccess();

        // achievement streams shown on the profile
        int[] streams = new int[]{1, 2, 3};

        // For each stream, a stored achievement is used if one exists. Otherwise a starting one is
        // built, and streams with no levels are skipped. For example, if stream 2 has no stored
        // achievement and a level count of 0, the list becomes placeholder, stream 1, stream 3.
        for (int i = 0; i < streams.length; i++) {
            Achievement a = achievementAccess.getAchievement(context, streams[i]);
            if (a != null) {
                achievements.add(a);
            } else {
                a = createAchievement(context, streams[i], achievementDao);
                if (a != null) {
                    achievements.add(a);
                }
            }
        }
    }

    /**
     * Builds a zero-progress, zero-value achievement with a zero unlock time and the
     * no-achievement title. Returns null when the stream has no levels.
     */
    private static Achievement createAchievement(Context context, int stream, AchievementDao achievementDao) {
        Achievement a = new Achievement();
        a.setType(stream);
        a.setProgress(0);
        a.setValue(0);
        a.setTitle(context.getString(R.string.no_achievement_title));
        a.setLevelCount(achievementDao.countAchievements(context, stream));
        a.setUnlockTime(0L);

        // The level count from the DAO decides whether the stream appears at all.
        if (a.getLevelCount() == 0) {
            return null;
        }

        // The next title comes from the first Mm name for stream 1 and the first Fs name for
        // stream 2. Any other stream, such as 3, keeps the empty string.
        String nextTitle = "";
        if (stream == 1) {
            nextTitle = (String) achievementDao.getMmAchievements(context).getNames().get(0);
        } else if (stream == 2) {
            nextTitle = (String) achievementDao.getFsAchievements(context).getNames().get(0);
        }

        a.setNextTitle(nextTitle);
        return a;
    }

    public static void openAchievementDetails(Activity context, AchievementEvent event) {
        Intent i = new Intent(context, AchievementDetailsActivity.class);
        // The achievement type is passed on as the stream extra.
        i.putExtra("stream", event.getType());
        context.startActivity(i);
    }

    /**
     * The adapter receives the activity's support fragment manager along with the shared list.
     */
    private static ProfileAdapter setupRecyclerView(FragmentActivity context, ArrayList<Object> list) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        RecyclerView recyclerView = (RecyclerView) context.findViewById(R.id.fragment_profile_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        ProfileAdapter adapter = new ProfileAdapter(context,
                list,
                context.getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * NO_CACHE and NO_STORE make Picasso read the file each time, so an image just written by
     * ProfileImageUtils.saveCroppedImage to this same file shows up. The placeholder is shown
     * while the file loads.
     */
    private static void loadProfileImage(Activity activity) {
        File userDpFile = AppUtils.getUserProfileImageFile(activity.getApplicationContext());
        Picasso.with(activity).load(userDpFile).placeholder(R.drawable.ic_profile_picutre_placeholder)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into((RoundedImageView) activity.findViewById(R.id.fragment_profile_round_image_view));
    }

    /**
     * The name and mobile number are read from UserPrefs through the application context.
     */
    private static void setUserInfoText(Activity activity) {

        TextView userName = (TextView) activity.findViewById(R.id.fragment_profile_user_name);
        userName.setText(UserPrefs.getName(activity.getApplicationContext()));

        TextView userNumber = (TextView) activity.findViewById(R.id.fragment_profile_user_number);
        userNumber.setText(UserPrefs.getMobile(activity.getApplicationContext()));
    }
}
