/*
 * Replaces the kit's default extension plugins: of the inherited list, the first two entries are
 * removed and custom image and camera plugins are appended at the end.
 */
package me.galrivel.abyty.rong;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

import me.galrivel.abyty.rong.plugin.MyCameralPlugin;
import me.galrivel.abyty.rong.plugin.MyImagePlugin;

/**
 * <br>类描述:替换融云默认扩展插件<br>
 */
public class SampleExtesionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModuleList = super.getPluginModules(conversationType);

        //移除前两个默认插件，换成自定义的图片和拍照插件
        pluginModuleList.remove(1);
        pluginModuleList.remove(0);
        pluginModuleList.add(new MyImagePlugin());
        pluginModuleList.add(new MyCameralPlugin());

        return pluginModuleList;
    }
}
