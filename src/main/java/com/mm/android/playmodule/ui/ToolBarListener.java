package com.mm.android.playmodule.ui;

import android.view.View;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(
    mv = {1, 6, 0},
    k = 1,
    xi = 48,
    d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\bf\u0018\0 \b2\u00020\u0001:\u0001\bJ\u0018\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&\u00a8\u0006\t"},
    d2 = {"Lcom/mm/android/playmodule/ui/ToolBarListener;", "", "onToolClick", "", "view", "Landroid/view/View;", "id", "", "Companion", "playModule_release"}
)
public interface ToolBarListener {
    int ID_NONE = -1;
    int ID_SPLIT = 0;
    int ID_DEFINITION = 1;
    int ID_PICTURE = 2;
    int ID_SOUND = 3;
    int ID_PTZ = 4;
    int ID_RECORD = 5;
    int ID_FULLSCREEN = 6;
    int ID_AlARM_LIST = 7;
    int ID_LIVE_PLAY = 8;
    int ID_RECORD_PLAY = 9;
    int ID_TALK = 10;
    int ID_PLAY_SPEED_CONTROL = 11;
    int ID_TIME_PROGRESSBAR = 12;
    int ID_BACK_TO_LIVE = 13;
    int ID_PLAY_PROGRESS_HINT = 14;
    @NotNull
    Companion COMPANION = Companion.INSTANCE;

    void onToolClick(@NotNull View view, int id);

    @Metadata(
            mv = {1, 6, 0},
            k = 1,
            xi = 48,
            d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0010\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014"},
            d2 = {"Lcom/mm/android/playmodule/ui/ToolBarListener$Companion;", "", "()V", "ID_AlARM_LIST", "", "ID_BACK_TO_LIVE", "ID_DEFINITION", "ID_FULLSCREEN", "ID_LIVE_PLAY", "ID_NONE", "ID_PICTURE", "ID_PLAY_PROGRESS_HINT", "ID_PLAY_SPEED_CONTROL", "ID_PTZ", "ID_RECORD", "ID_RECORD_PLAY", "ID_SOUND", "ID_SPLIT", "ID_TALK", "ID_TIME_PROGRESSBAR", "playModule_release"}
    )
    public static final class Companion {
        public static final int ID_NONE = -1;
        public static final int ID_SPLIT = 0;
        public static final int ID_DEFINITION = 1;
        public static final int ID_PICTURE = 2;
        public static final int ID_SOUND = 3;
        public static final int ID_PTZ = 4;
        public static final int ID_RECORD = 5;
        public static final int ID_FULLSCREEN = 6;
        public static final int ID_AlARM_LIST = 7;
        public static final int ID_LIVE_PLAY = 8;
        public static final int ID_RECORD_PLAY = 9;
        public static final int ID_TALK = 10;
        public static final int ID_PLAY_SPEED_CONTROL = 11;
        public static final int ID_TIME_PROGRESSBAR = 12;
        public static final int ID_BACK_TO_LIVE = 13;
        public static final int ID_PLAY_PROGRESS_HINT = 14;
        static final Companion INSTANCE;

        private Companion() {
        }

        static {
            Companion instance = new Companion();
            INSTANCE = instance;
        }
    }
}
