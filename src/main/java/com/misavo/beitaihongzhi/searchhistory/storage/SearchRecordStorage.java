/*
 * Keeps search words in greenDAO's SEARCH_RECORD table through the session's SearchRecordDao.
 * Saving deletes any row with the same word, then inserts a new row stamped with the current time,
 * so a repeated word moves to the front instead of appearing twice. sortHistory reads every row,
 * newest first, into SearchHistoryModel objects for display.
 */
package com.misavo.beitaihongzhi.searchhistory.storage;

import com.misavo.beitaihongzhi.greendaoTest.DaoSession;
import com.misavo.beitaihongzhi.searchhistory.bean.SearchHistoryModel;
import com.misavo.beitaihongzhi.searchhistory.storage.bean.SearchRecord;
import com.misavo.beitaihongzhi.searchhistory.storage.bean.SearchRecordDao;

import java.util.ArrayList;

/**
 * The search history in greenDAO's SEARCH_RECORD table: one row per word, newest first.
 */
public class SearchRecordStorage extends BaseHistoryStorage {
    private final SearchRecordDao dao;

    public SearchRecordStorage(DaoSession session) {
        dao = session.getSearchRecordDao();
    }

    @Override
    public void save(String key) {
        remove(key);
        SearchRecord record = new SearchRecord();
        record.setKeyword(key);
        // generateKey returns epoch milliseconds as text, which is parsed back here for the
        // INTEGER column.
        record.setTime(Long.parseLong(generateKey()));
        dao.insert(record);
    }

    @Override
    public ArrayList<SearchHistoryModel> sortHistory() {
        ArrayList<SearchHistoryModel> histories = new ArrayList<>();
        // Id breaks ties between rows saved in the same millisecond; ids only grow, so the later
        // insert still comes first.
        for (SearchRecord record : dao.queryBuilder().orderDesc(SearchRecordDao.Properties.Time, SearchRecordDao.Properties.Id).list()) {
            SearchHistoryModel history = new SearchHistoryModel();
            history.setContent(record.getKeyword());
            history.setTime(String.valueOf(record.getTime()));
            histories.add(history);
        }
        return histories;
    }

    @Override
    public void remove(String key) {
        // Deletes with one SQL statement without loading rows. The match is exact, so case and
        // spacing must equal the saved text.
        dao.queryBuilder().where(SearchRecordDao.Properties.Keyword.eq(key)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void clear() {
        // Removes every row in the table, leaving an empty history.
        dao.deleteAll();
    }

    /** The time of a new entry, which orders the history. */
    @Override
    public String generateKey() {
        return String.valueOf(System.currentTimeMillis());
    }
}
