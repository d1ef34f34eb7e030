package com.lanretix.smartpass.api;

public final class R
{
}
