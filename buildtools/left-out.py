#!/usr/bin/env python3
"""Keeps README's "Files left out of the build" list true: compiles (mvn -o compile), puts every file with a
compile error into the list with its first error, and repeats until the build is green.
--all first takes every "does not compile yet" line out, so files that compile now come back in."""
import re, subprocess, sys, os
ROOT=os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
README=os.path.join(ROOT,'README.md')
HDR='## Files left out of the build'
KT=re.compile(r'^\[ERROR\] (?:file://)?%s/target/src/(\S+?\.kt):? ?\(?(\d+)[:,] ?(\d+)\)? (.*)$'%re.escape(ROOT))
JV=re.compile(r'^\[ERROR\] %s/target/src/(\S+?\.java):\[(\d+),(\d+)\] (.*)$'%re.escape(ROOT))

def read_list():
    t=open(README).read()
    ent={}
    for m in re.finditer(r'^- `src/main/java/([^`]+)`(?: — (.*))?$',t,re.M):
        ent[m.group(1)]=m.group(2) or ''
    return t,ent

def write_list(ent):
    t=open(README).read()
    pre=t.split(HDR)[0]
    rest=t.split(HDR)[1]
    # keep the paragraph after the header up to the first list line
    head=rest.split('\n- `src/main/java/')[0].rstrip('\n')
    tail=''
    m=re.search(r'\n(## (?!Files left out).*)',rest,re.S)
    if m: tail='\n'+m.group(1)
    lines='\n'.join('- `src/main/java/%s` — %s'%(k,v) for k,v in sorted(ent.items()))
    open(README,'w').write(pre+HDR+head+'\n'+lines+'\n'+tail)

def compile_once():
    p=subprocess.run(['mvn','-B','-o','-q','compile'],cwd=ROOT,capture_output=True,text=True)
    out=re.sub(r'\x1b\[[0-9;]*m','',p.stdout+p.stderr)
    open(os.path.join(ROOT,'target','last-compile.log'),'w').write(out)
    errs={}
    for line in out.splitlines():
        m=KT.match(line) or JV.match(line)
        if m:
            f=m.group(1); msg=m.group(4).strip()
            errs.setdefault(f,msg)
    return p.returncode,errs

if __name__=='__main__':
    if '--all' in sys.argv:
        t,ent=read_list()
        write_list({k:v for k,v in ent.items() if not v.startswith('does not compile yet')})
    for it in range(int(os.environ.get('ITER','30'))):
        rc,errs=compile_once()
        print('iteration',it,'rc',rc,'files with errors',len(errs),flush=True)
        if rc==0: break
        if not errs:
            print(open(os.path.join(ROOT,'target','last-compile.log')).read()[-3000:]); break
        t,ent=read_list()
        for f,msg in errs.items():
            msg=msg.replace('`',"'")
            if len(msg)>110: msg=msg[:107]+'...'
            ent[f]='does not compile yet: '+msg
        write_list(ent)
