package com.daldalix.arabaffiliates.ui.main;

/**
 * The contract. Define your view & your presenter.
 */
public interface MainContract {

    interface View {
    }

    interface ActionsListener {

        void loginInBackGround();

        void onDestroyView();
    }

}
