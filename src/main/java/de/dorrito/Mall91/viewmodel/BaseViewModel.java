/*
 * Base for view models that keeps the application and a CenterDB obtained from its base context,
 * and exposes an in-progress flag as LiveData for subclasses and their observers.
 */
package de.dorrito.Mall91.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import de.dorrito.Mall91.db.CenterDB;

/**
 * Use this class as basic viewModel.
 * Contains common service/repo providers & livedata.
 */
public abstract class BaseViewModel extends AndroidViewModel{
    protected Application application;
    protected CenterDB db;

    private MutableLiveData<Boolean> inProgress = new MutableLiveData<>();


    public BaseViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
        db = CenterDB.getInstance(application.getBaseContext());
    }


    /*Getters/Setters*/
    @Override
    public Application getApplication() {
        return application;
    }

    public CenterDB getDb() {
        return db;
    }

    public MutableLiveData<Boolean> getInProgress() {
        return inProgress;
    }

    /**
     * postValue lets this be called from a background thread; observers receive the value later on
     * the main thread, and when several posts come quickly only the last may arrive.
     */
    public void setInProgress(boolean val) {
        inProgress.postValue(val);
    }

}
