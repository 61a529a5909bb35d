package com.daldalix.arabaffiliates.ui.chat;

/**
 * Contract between the chat screen and its presenter.
 */
public interface ChatContract {

    interface View {
        void setGroupName(String groupName);

        void showSnackBar(int messageResId);
    }

    interface ActionsListener {
        void sendMessage(String token, String id, Chat chat);

        /**
         * The view gets the new name only when the backend agrees.
         */
        void renameGroup(String groupId, String groupName, String userToken);

        void onDestroyView();
    }
}
