// Stand-in for RongCloud IM (io.rong.imkit), a plain stand-in written for this project: marks a
// message template (IContainerItemProvider.MessageProvider) with the content type it shows and how
// the conversation screen lays it out. RongIM.registerMessageTemplate reads it at run time.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    boolean showPortrait();

    boolean centerInHorizontal();

    boolean showProgress();

    boolean showSummaryWithName();
}
