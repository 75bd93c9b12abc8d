/*
 * Wraps a greenDAO DaoSession behind IDAOSession; getRaw returns it for helpers to cast back, and
 * runInTx runs the Runnable in a session transaction.
 */
package com.branenia.sdk.cache.greendao;

import com.branenia.fenvozo.digest.dao.DaoSession;
import com.branenia.sdk.cache.IDAOSession;

class GreenDAOSessionHelper implements IDAOSession {

    private DaoSession session;
    
    public GreenDAOSessionHelper(DaoSession session) {
        this.session = session;
    }

    @Override
    public Object getRaw() {
        return session;
    }

    @Override
    public void runInTx(Runnable runnable) {
        session.runInTx(runnable);
    }

}
