// Stand-in for RongCloud IM (io.rong.imkit), a plain stand-in written for this project: keeps the
// registered extension modules in order. RongIM.init registers the DefaultExtensionModule.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static final RongExtensionManager instance = new RongExtensionManager();
    private final List<IExtensionModule> extensionModules = new ArrayList<>();

    public static RongExtensionManager getInstance() {
        return instance;
    }

    public List<IExtensionModule> getExtensionModules() {
        return extensionModules;
    }

    public void registerExtensionModule(IExtensionModule extensionModule) {
        extensionModules.add(extensionModule);
    }

    public void unregisterExtensionModule(IExtensionModule extensionModule) {
        extensionModules.remove(extensionModule);
    }
}
