// Stand-in for LibretroDroid's shader choice (not served): the stand-in view draws nothing, so this only names the choice.
package com.swordfish.libretrodroid

sealed class ShaderConfig {
    object Default : ShaderConfig()
    object CRT : ShaderConfig()
    object LCD : ShaderConfig()
    object Sharp : ShaderConfig()
}
