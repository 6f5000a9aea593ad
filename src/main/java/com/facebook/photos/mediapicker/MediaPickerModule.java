/*
 * Sets up the media picker's injection bindings. It pulls in four other modules and binds null
 * instances for the extras handler and the picker extension. The thumbnail cache flag is read
 * through a provider, an experiment specification is registered, and two flags get default values.
 */
package com.facebook.photos.mediapicker;

import com.facebook.abtest.qe.spec.ExperimentSpecificationHolder;
import com.facebook.common.util.TriState;
import com.facebook.facerec.module.FaceRecognitionModule;
import com.facebook.infra.module.InfraModule;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.binding.AnnotatedBinder;
import com.facebook.photos.annotation.IsExternalMediaSelectionEnabled;
import com.facebook.photos.annotation.IsKeyboardUpByDefaultForTagTypeahead;
import com.facebook.photos.annotation.IsThumbnailCacheEnabled;
import com.facebook.photos.base.PhotosBaseModule;
import com.facebook.photos.extras.PhotosExtrasHandler;
import com.facebook.photos.extras.PhotosExtrasModule;
import com.facebook.photos.gating.ThumbnailCacheEnabledProvider;
import com.facebook.photos.mediapicker.experiment.PurgeableBitmapsExperiments;

public class MediaPickerModule extends AbstractModule {

    /**
     * The four required modules come first; this module's own bindings follow them.
     */
    @Override
    protected final void configure() {
        require(InfraModule.class);
        require(PhotosBaseModule.class);
        require(PhotosExtrasModule.class);
        require(FaceRecognitionModule.class);
        // Registers the experiments binding, which MediaPickerBinder scopes as a singleton.
        MediaPickerBinder.bindCache(getModuleBinder());
        ((AnnotatedBinder) bindDefault(PhotosExtrasHandler.class)).toInstance(null);
        ((AnnotatedBinder) bindDefault(MediaPickerExtension.class)).toInstance(null);
        // The flag's value comes from ThumbnailCacheEnabledProvider, not from a fixed instance
        // bound here.
        bind(Boolean.class)
                .annotatedWith(IsThumbnailCacheEnabled.class)
                .toProviderClass(ThumbnailCacheEnabledProvider.class);
        // Adds PurgeableBitmapsExperiments to the multi-bound experiment specifications, so it is
        // registered alongside any that other modules contribute.
        bindMulti(ExperimentSpecificationHolder.class)
                .add(PurgeableBitmapsExperiments.class);
        // Default values: the keyboard stays down for tag typeahead, and external media selection
        // is NO.
        bindDefault(Boolean.class)
                .annotatedWith(IsKeyboardUpByDefaultForTagTypeahead.class)
                .toInstance(false);
        bindDefault(TriState.class)
                .annotatedWith(IsExternalMediaSelectionEnabled.class)
                .toInstance(TriState.NO);
    }
}
