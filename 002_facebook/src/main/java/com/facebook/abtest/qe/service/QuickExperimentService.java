package com.facebook.abtest.qe.service;

/**
 * The experiment sync with the server. The app's (local) server offers no method that returns
 * experiment data, so no sync is made: experiments keep the data in the preferences, and without
 * stored data the user is in no group and every experiment gives its defaults.
 */
public class QuickExperimentService {
}
