package beldavan.hzy.app.base

class App : hzy.app.networklibrary.base.App()
