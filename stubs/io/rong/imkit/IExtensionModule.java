// Stand-in for RongCloud IM (io.rong.imkit), a plain stand-in written for this project: a module of
// the conversation screen's input extension, giving the plugins shown for a conversation type.
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public interface IExtensionModule {

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
