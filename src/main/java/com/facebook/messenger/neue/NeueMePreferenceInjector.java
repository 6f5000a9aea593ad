/*
 * Wires a NeueMePreferenceActivity by gathering its dependencies from the injector it extends and
 * passing them all to the activity's inject method in one call. Some arrive wrapped as providers
 * or lazies, looked up by type and, where given, a qualifier annotation. The others are fetched as
 * instances through each class's getInstance or getProvider. Nothing is stored in this class.
 */
package com.facebook.messenger.neue;

import com.facebook.analytics.impression.ImpressionLogger;
import com.facebook.analytics.logger.AnalyticsLogger;
import com.facebook.auth.annotations.LoggedInUser;
import com.facebook.bugreporter.BugReporter;
import com.facebook.common.util.TriState;
import com.facebook.contacts.upload.ContactsUploadHelper;
import com.facebook.contacts.upload.ContactsUploadManager;
import com.facebook.content.ActivityStarter;
import com.facebook.fbservice.ops.BlueServiceOperationFactoryProvider;
import com.facebook.inject.AbstractMembersInjector;
import com.facebook.messenger.reflex.IsReflexNeueAppEnabled;
import com.facebook.orca.analytics.OrcaAnalytics;
import com.facebook.orca.analytics.OrcaEventLogger;
import com.facebook.orca.annotations.IsNewUserNotificationsAvailable;
import com.facebook.orca.annotations.IsPhotosAutoDownloadAvailable;
import com.facebook.orca.chatheads.annotations.IsChatHeadsPermitted;
import com.facebook.orca.notify.MessengerNotifier;
import com.facebook.prefs.shared.IsInternalPrefsEnabled;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.push.annotations.IsMobileOnlineAvailabilityEnabled;
import com.facebook.user.model.User;

/**
 * The members injector registered for NeueMePreferenceActivity. Its one job is to translate a
 * generic injectMembers call into the activity's typed inject call.
 */
public final class NeueMePreferenceInjector extends AbstractMembersInjector {
    @Override
    public void injectMembers(final Object instance) {
        // The cast requires the instance to be a NeueMePreferenceActivity. Any other object throws
        // ClassCastException.
        injectDependencies((NeueMePreferenceActivity) instance);
    }

    private void injectDependencies(final NeueMePreferenceActivity neueMePreferenceActivity) {
        // The arguments are positional, and several share the same Boolean wrapper type, told
        // apart only by their qualifier. Their order must therefore match the parameter list of
        // inject exactly; two swapped Boolean flags would still compile but wire the wrong
        // settings.
        neueMePreferenceActivity.inject(
                BugReporter.getProvider(this),
                getProvider(User.class, LoggedInUser.class),
                getProvider(Boolean.class, IsPhotosAutoDownloadAvailable.class),
                getProvider(Boolean.class, IsInternalPrefsEnabled.class),
                getLazy(TriState.class, IsNewUserNotificationsAvailable.class),
                getLazy(Boolean.class, IsMobileOnlineAvailabilityEnabled.class),
                getProvider(FbSharedPreferences.class),
                OrcaAnalytics.getInstance(this),
                getLazy(Boolean.class, IsChatHeadsPermitted.class),
                getProvider(Boolean.class, IsReflexNeueAppEnabled.class),
                ActivityStarter.getInstance(this),
                getProvider(ContactsUploadHelper.class),
                getProvider(AnalyticsLogger.class),
                BlueServiceOperationFactoryProvider.getInstance(this),
                ImpressionLogger.getInstance(this),
                ContactsUploadManager.getInstance(this),
                OrcaEventLogger.getInstance(this),
                MessengerNotifier.getInstance(this)
        );
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality is by class alone, so every NeueMePreferenceInjector equals every other.
        return obj instanceof NeueMePreferenceInjector;
    }
}
