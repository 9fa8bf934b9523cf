package com.yr.catchlogger;

import android.view.View;
import android.widget.Toast;

final class RecordToggleListener implements View.OnClickListener {
    final CatchLoggerService service;

    RecordToggleListener(CatchLoggerService service2) {
        this.service = service2;
    }

    @Override
	public final void onClick(View view) {
        boolean nowCapturing = false;
        // isCapturing still holds the state from before this click, so each branch acts on the old
        // state.
        if (this.service.isCapturing) {
            this.service.toggleButton.setText("SBegin");
            CatchLoggerService.saveBuffer(this.service, this.service.logCatcher.stopCapture());
        } else {
            this.service.toggleButton.setText("SEnd");
            this.service.logCatcher.startCapture();
            Toast.makeText(this.service.getApplicationContext(), "保存日志开始...", Toast.LENGTH_SHORT).show();
        }
        CatchLoggerService catchLoggerService = this.service;
        // This inverts the old state only after the branch has run, so both reads above see the
        // same value.
        if (!this.service.isCapturing) {
            nowCapturing = true;
        }
        catchLoggerService.isCapturing = nowCapturing;
    }
}
