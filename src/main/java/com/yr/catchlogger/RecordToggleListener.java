package com.yr.catchlogger;

import android.view.View;
import android.widget.Toast;

final class RecordToggleListener implements View.OnClickListener {
    final CatchLoggerService service;

    RecordToggleListener(CatchLoggerService service) {
        this.service = service;
    }

    @Override
	public final void onClick(View view) {
        // The writer exists only once the start operation has arrived.
        if (this.service.bufferWriter == null) {
            return;
        }
        boolean nowCapturing = false;
        // remoteLoggingEnabled still holds the state from before this click, so each branch acts on the old
        // state.
        if (this.service.remoteLoggingEnabled) {
            this.service.recordButton.setText("SBegin");
            int result = this.service.bufferWriter.flush();
            Toast.makeText(this.service.getApplicationContext(), result == 1 ? "保存日志成功"
                : result == 0 ? "保存日志失败,没有日志可保存" : "保存日志失败,请检查SD卡", Toast.LENGTH_SHORT).show();
        } else {
            this.service.recordButton.setText("SEnd");
            this.service.bufferWriter.clear();
            Toast.makeText(this.service.getApplicationContext(), "保存日志开始...", Toast.LENGTH_SHORT).show();
        }
        // This inverts the old state only after the branch has run, so both reads above see the
        // same value.
        if (!this.service.remoteLoggingEnabled) {
            nowCapturing = true;
        }
        this.service.remoteLoggingEnabled = nowCapturing;
    }
}
