/*
 * Defines paged attendance loading that reports results asynchronously through AttendanceCallBack;
 * loadAttendance returns whether a request was started.
 */
package com.daldalix.arabaffiliates.ui.attendance.repository;

import com.daldalix.arabaffiliates.domain.model.User;

import java.util.List;

public interface AttendanceRepository {


    boolean loadAttendance(int pageIndex, int perPage);

    boolean loadAttendance(int pageIndex, int perPage, String userId);


    void cancelLoading();

    interface AttendanceCallBack {
        void onAttendanceLoadedResponse(List<User> attendance, int lastPage);

        void onAttendanceLoadedFailure();
    }
}
