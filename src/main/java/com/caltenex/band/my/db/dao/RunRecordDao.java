/*
 * Declares the run-record store: list all runs, find one by id, add a run and get back its row id,
 * or delete one run or all runs.
 */
package com.caltenex.band.my.db.dao;

import com.caltenex.band.data.entity.RunRecord;

import java.util.List;

public interface RunRecordDao {

    // 获取全部跑步记录
    public List<RunRecord> getAllRunRecord();

    // 获取ID对应的跑步数据
    public RunRecord getRunRecordOfId(int runID);

    // 追加跑步记录
    public long addRunRecord(RunRecord runRecord);

    // 删除跑步数据
    public void deleteRunRecord(RunRecord runRecord);

    // 删除所有跑步记录
    public void deleteAllRunRecord();
}
