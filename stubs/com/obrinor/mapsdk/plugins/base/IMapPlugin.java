// Stand-in for the map SDK's plugin marker interface.
package com.obrinor.mapsdk.plugins.base;

public interface IMapPlugin {
}
