package com.yr.catchlogger;

import android.view.View;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;

import com.yr.log.level.LogLevel;

/**
 * 默认保存的日志都是 verbose 级别的日志，无需过滤级别，全部
 * 
 */
final class ExportClickListener implements View.OnClickListener {
	final CatchLoggerService service;

	ExportClickListener(CatchLoggerService service) {
		this.service = service;
	}

	@Override
	public final void onClick(View view) {
		//获取日志级别为 verbose 的日志
		List list = service.logAdapter.getStore().getEntriesFor(CatchLoggerService.consoleLevel);
		// consoleLevel is verbose, and that list holds every entry, so the export covers all
		// levels. The writer is cleared first so repeated exports do not write the same entries
		// twice.
		// The writer exists only once the start operation has arrived.
		if(list != null && service.consoleWriter != null) {
			//避免重复写
			service.consoleWriter.clear();
			for(Iterator it = list.iterator(); it.hasNext();) {
				LogEntry logEntry = (LogEntry) it.next();
				service.consoleWriter.write(LogLevel.fromLabel(logEntry.getLevel()),
					logEntry.getTime(), logEntry.getTag(), logEntry.getMessage());
			}
			//根据保存结果提示
			switch(service.consoleWriter.flush()) {
				// flush returns 0 for nothing saved, 1 for saved and -1 for failure. Other values
				// show no message.
				case 0:
					Toast.makeText(service.getApplicationContext(), "保存日志失败,没有日志可保存", Toast.LENGTH_SHORT)
						.show();
					break;
				case 1:
					Toast.makeText(service.getApplicationContext(), "保存日志成功", Toast.LENGTH_SHORT).show();
					break;
				case -1:
					Toast.makeText(service.getApplicationContext(), "保存日志失败,请检查SD卡", Toast.LENGTH_SHORT)
						.show();
					break;

			}
		}
	}
}
